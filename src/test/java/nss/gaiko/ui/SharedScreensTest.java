package nss.gaiko.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import nss.gaiko.R;
import nss.gaiko.TestPrinter;
import nss.gaiko.db.Client;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.NokanriDao;
import nss.gaiko.ui.dialog.DialogTenkey;

/** 準備 and 問い合せ › 未収金一覧 as a user reaches them from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SharedScreensTest {

	/** Taps entry pos of the launcher (or a menu) and starts the screen it opens. */
	private static <T extends Activity> T open(Activity from, int pos, Class<T> cls) {
		ListView list = from.findViewById(R.id.list);
		shadowOf(list).performItemClick(pos);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String rowText(ListView list, int pos, int id) {
		View row = list.getAdapter().getView(pos, null, new FrameLayout(list.getContext()));
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void readySetsTheNextTagNumberThroughTheTenkey() {
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ReadyActivity ready = open(home, 3, ReadyActivity.class);
		ListView list = ready.findViewById(R.id.list);
		assertEquals("次のタグ番号", rowText(list, 4, R.id.TextView01));
		assertEquals("1", rowText(list, 4, R.id.TextView02));

		// 長押しでテンキー、12 と入力して確定
		list.getOnItemLongClickListener().onItemLongClick(list, null, 4, 4);
		ShadowActivity.IntentForResult asked = shadowOf(ready).getNextStartedActivityForResult();
		assertEquals(DialogTenkey.class.getName(), asked.intent.getComponent().getClassName());
		DialogTenkey tenkey = Robolectric.buildActivity(DialogTenkey.class, asked.intent).setup().get();
		assertEquals("次のタグ番号", tenkey.getTitle());
		tenkey.findViewById(R.id.Button1).performClick();
		tenkey.findViewById(R.id.Button2).performClick();
		tenkey.findViewById(R.id.Button_Enter).performClick();
		assertTrue(tenkey.isFinishing());
		shadowOf(ready).receiveResult(asked.intent, shadowOf(tenkey).getResultCode(), shadowOf(tenkey).getResultIntent());

		assertEquals(12L, new NokanriDao(ready).load("tag_no").getStart_no().longValue());
		assertEquals("12", rowText(list, 4, R.id.TextView02));

		// 最大タグ番号(9999)を越える値は保存しない
		shadowOf(ready).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("VAL", 10000L));
		assertEquals("入力値の範囲を越えています", ShadowToast.getTextOfLatestToast());
		assertEquals(12L, new NokanriDao(ready).load("tag_no").getStart_no().longValue());
	}

	@Test
	public void misyuListShowsOpenBalancesAndPrintsThem() throws Exception {
		ClientDao dao = new ClientDao(RuntimeEnvironment.getApplication());
		Client open = new Client();
		open.setSimei("山田太郎");
		open.setS_zenkai(1500L);
		open.setS_nyukin(0L);
		dao.save(open);
		Client paid = new Client();
		paid.setSimei("佐藤花子");
		paid.setS_zenkai(2000L);
		paid.setS_nyukin(2000L);
		dao.save(paid);

		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Menu2Activity menu = open(home, 1, Menu2Activity.class);
		assertEquals("問い合せ", ((TextView) menu.findViewById(R.id.title)).getText().toString());
		MisyuListActivity misyu = open(menu, 1, MisyuListActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = misyu.findViewById(R.id.list);
		assertEquals(1, list.getCount());
		assertEquals("山田太郎", rowText(list, 0, R.id.simeiText));
		assertEquals("1,500円", rowText(list, 0, R.id.nyukinText));

		TestPrinter printer = TestPrinter.attach();
		misyu.findViewById(R.id.print).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		byte[] sent = printer.bytes();
		assertEquals(0x1b, sent[0]);
		assertEquals('@', sent[1]);
		String text = printer.text();
		assertTrue(text.endsWith("\f\u001bia\u0000"));	// 改頁のあとにコマンドモード
		assertTrue(text, text.contains("未収金一覧表"));
		assertTrue(text, text.contains("山田太郎"));
		assertTrue(text, !text.contains("佐藤花子"));
		// 金額は8桁に左詰めで埋める
		assertTrue(text, text.contains("\t\u001cC\u0001　  \\1,500"));
		assertTrue(text, text.contains("合計      \\1,500"));
		assertTrue(misyu.isFinishing());
	}
}
