package nss.gaiko;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

import nss.gaiko.db.Kankyo;
import nss.gaiko.db.KankyoDao;

/** The printer for tests: Robolectric's Bluetooth shadows, chosen in the settings as SetTab1 does; keeps the bytes sent. */
public class TestPrinter extends PipedOutputStream {
	public static final String ADDRESS = "00:11:22:33:44:55";
	private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

	public static TestPrinter attach() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		KankyoDao dao = new KankyoDao(app);
		Kankyo kankyo = dao.load("printer");
		kankyo.setNaiyo1("TestPrinter");
		kankyo.setNaiyo2(ADDRESS);
		dao.Save(kankyo);
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		TestPrinter printer = new TestPrinter();
		shadowOf(socket).setOutputStream(printer);
		return printer;
	}

	@Override
	public void write(int b) {
		sent.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) {
		sent.write(b, off, len);
	}

	public byte[] bytes() {
		return sent.toByteArray();
	}

	/** What was sent, read as the printer does (MS932). */
	public String text() {
		return new String(bytes(), Charset.forName("MS932"));
	}
}
