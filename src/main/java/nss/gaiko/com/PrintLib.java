package nss.gaiko.com;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;

import nss.gaiko.db.Kankyo;
import nss.gaiko.db.KankyoDao;

/* Bluetoothプリンタへの印刷データ送信 */
public class PrintLib {

	// シリアルポートプロファイル(SPP)
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	// 印刷データのファイル名（RePrint/RePrint80が作成）
	private static final String PRINT_FILE = "print.txt";

	// コンストラクタ
	public PrintLib(){
	}

	/* 印刷データ(dir + print.txt)を設定画面で選んだプリンタへ送信 */
	public void BlueToothOut(Context context, String dir) {

		// 設定画面で選んだプリンタ（naiyo1:デバイス名, naiyo2:MACアドレス）
		KankyoDao kdao = new KankyoDao(context);
		Kankyo kankyo = kdao.load("printer");
		String address = kankyo.getNaiyo2();
		if (address != null) {
			address = address.trim().toUpperCase(Locale.US);
		}
		if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
			Toast.makeText(context, "プリンタが設定されていません", Toast.LENGTH_LONG).show();
			return;
		}

		// ローカルBluetoothアダプタを取得
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			Toast.makeText(context, "Bluetoothが使用できません", Toast.LENGTH_LONG).show();
			return;
		}

		// 印刷データの読み込み
		byte[] data = null;
		try {
			data = readFile(dir + PRINT_FILE);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, "印刷データがありません", Toast.LENGTH_LONG).show();
			return;
		}

		// プリンタへ送信
		BluetoothSocket socket = null;
		try {
			BluetoothDevice device = adapter.getRemoteDevice(address);
			socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			socket.connect();
			OutputStream out = socket.getOutputStream();
			out.write(data);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, "プリンタに接続できません", Toast.LENGTH_LONG).show();
		} catch (SecurityException e) {
			e.printStackTrace();
			Toast.makeText(context, "Bluetoothの使用が許可されていません", Toast.LENGTH_LONG).show();
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/* ファイルの内容をそのまま読み込む */
	private byte[] readFile(String path) throws IOException {
		FileInputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len;
			while ((len = in.read(b)) != -1) {
				buf.write(b, 0, len);
			}
			return buf.toByteArray();
		} finally {
			in.close();
		}
	}
}
