package nss.gaiko.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import nss.gaiko.R;
import nss.gaiko.com.ItemBean2;
import nss.gaiko.db.Kankyo;
import nss.gaiko.db.KankyoDao;

/** その他: the settings tabs of SetTabHostActivity as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Opens その他 from the launcher and returns the activity of the tab asked for. */
	private static <T extends Activity> T tab(String tag, Class<T> cls) {
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf((ListView) home.findViewById(R.id.list)).performItemClick(5);
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(SetTabHostActivity.class.getName(), started.getComponent().getClassName());
		TabActivity host = Robolectric.buildActivity(SetTabHostActivity.class, started).setup().get();
		Intent content = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity(cls, content).setup().get();
	}

	private static void longClick(Activity a, int position) {
		ListView list = a.findViewById(R.id.list);
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String shown(Activity a, int position) {
		return ((ItemBean2) ((ListView) a.findViewById(R.id.list)).getItemAtPosition(position)).getTextView02();
	}

	@Test
	public void setTab1SetsDomainFtpModeAndPrinter() {
		Activity a = tab("tab1", SetTab1Activity.class);
		longClick(a, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("ftp.example.jp");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		longClick(a, 4);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		longClick(a, 6);
		Intent bt = shadowOf(a).getNextStartedActivity();
		assertEquals(BluetoothListActivity.class.getName(), bt.getComponent().getClassName());
		shadowOf(a).receiveResult(bt, Activity.RESULT_OK, new Intent()
				.putExtra(BluetoothListActivity.EXTRA_DEVICE_NAME, "MP-B20")
				.putExtra(BluetoothListActivity.EXTRA_DEVICE_ADDRESS, "00:11:22:33:44:55"));

		KankyoDao dao = new KankyoDao(a);
		assertEquals("ftp.example.jp", dao.getDomain());
		assertEquals(1, dao.getFtp_mode());
		Kankyo printer = dao.load("printer");
		assertEquals("MP-B20", printer.getNaiyo1());
		assertEquals("00:11:22:33:44:55", printer.getNaiyo2());
		assertEquals("ftp.example.jp", shown(a, 1));
		assertEquals("アクティブ", shown(a, 4));
		assertEquals("MP-B20", shown(a, 6));
	}

	@Test
	public void tanka1NameShowsInProductRegist() {
		Activity a = tab("tab2", SetTab2Activity.class);
		longClick(a, 9);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(TankaNameRegistActivity.class.getName(), started.getComponent().getClassName());
		Activity t = Robolectric.buildActivity(TankaNameRegistActivity.class, started).setup().get();
		((EditText) t.findViewById(R.id.tanka1_nameText)).setText("会員");
		t.findViewById(R.id.save).performClick();
		assertEquals("会員", new KankyoDao(t).getTanka1_name());

		Activity p = Robolectric.buildActivity(ProductRegistActivity.class).setup().get();
		assertEquals("会員", ((TextView) p.findViewById(R.id.tanka1_nameText)).getText().toString());
	}
}
