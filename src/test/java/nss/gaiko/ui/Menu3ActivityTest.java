package nss.gaiko.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import nss.gaiko.R;
import nss.gaiko.TestPrinter;
import nss.gaiko.db.AzuDtal;
import nss.gaiko.db.AzuDtalDao;
import nss.gaiko.db.AzuHead;
import nss.gaiko.db.AzuHeadDao;
import nss.gaiko.db.Client;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.Kankyo;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Product;
import nss.gaiko.db.ProductDao;

/** 日次処理: the day's lists printed, and the tag printer's data, as a user taps them from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class Menu3ActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void theDaysSlip() {
		Client client = new ClientDao(context).clearClient();
		client.setClient_id(7L);
		client.setSimei("山田 花子");
		new ClientDao(context).insert(client);
		Product product = new Product();
		product.setProduct_id(1L);
		product.setProduct_name("ワイシャツ");
		new ProductDao(context).insert(product);

		AzuHead head = new AzuHead();
		head.setDen_no(101L);
		head.setDen_date("20250401");
		head.setDen_time("103000");
		head.setClient_id(7L);
		head.setSuryo(2L);
		head.setTensu(2L);
		head.setSyokei(1000L);
		head.setSotozei(100L);
		head.setGokei(1100L);
		head.setNyukin(1100L);
		new AzuHeadDao(context).insert(head);
		AzuDtal dtal = new AzuDtal();
		dtal.setDen_no(101L);
		dtal.setDen_gyo(1L);
		dtal.setDen_date("20250401");
		dtal.setDen_time("103000");
		dtal.setClient_id(7L);
		dtal.setProduct_id(1L);
		dtal.setTag_no(55L);
		dtal.setTag_siyo(1L);
		dtal.setSuryo(2L);
		dtal.setTensu(2L);
		dtal.setTanka(500L);
		dtal.setKingaku(1000L);
		dtal.setYotei_date("");
		dtal.setYotei_time("");
		new AzuDtalDao(context).insert(dtal);
	}

	private static Activity daily() {
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		return open(home, 2);
	}

	// 一覧の項目を押し、開いた画面を返す
	private static Activity open(Activity from, int pos) {
		shadowOf((ListView) from.findViewById(R.id.list)).performItemClick(pos);
		return started(from);
	}

	// 起動された画面を開く
	private static Activity started(Activity from) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	// 日次処理の項目 pos を開いて印刷ボタン、確認に OK
	private static String print(int pos) throws Exception {
		TestPrinter printer = TestPrinter.attach();
		Activity screen = open(daily(), pos);
		for (int i = 0; i < 500 && ((ListView) screen.findViewById(R.id.list)).getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		screen.findViewById(R.id.print).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("印刷しました", ShadowToast.getTextOfLatestToast());
		return printer.text();
	}

	@Test
	public void nikkeiPrintsTheDaysTotals() throws Exception {
		String text = print(0);
		assertTrue(text, text.contains("日計表") && text.contains("No.101 ～ 101"));
		assertTrue(text, text.contains("預り点数    2") && text.contains("合計額    \\1,100"));
	}

	@Test
	public void denpyoListPrintsTheDaysSlips() throws Exception {
		String text = print(1);
		assertTrue(text, text.contains("伝票一覧表") && text.contains("山田 花子") && text.contains("No.101"));
		assertTrue(text, text.contains("売  \\1,100"));
	}

	@Test
	public void azukariListPrintsTheItemsTakenIn() throws Exception {
		String text = print(2);
		assertTrue(text, text.contains("預り明細表") && text.contains("(7)山田 花子") && text.contains("ワイシャツ"));
		assertTrue(text, text.contains("合計       1,000"));
	}

	@Test
	public void nyukinListPrintsThePayments() throws Exception {
		String text = print(3);
		assertTrue(text, text.contains("入金一覧表") && text.contains("No.101"));
		assertTrue(text, text.contains("入金計    \\1,100"));
	}

	@Test
	public void tagPrinterDataIsOfferedOnlyWithATagPrinter() throws Exception {
		assertEquals(5, ((ListView) daily().findViewById(R.id.list)).getCount());
		KankyoDao dao = new KankyoDao(context);
		Kankyo kankyo = dao.load("tagprinter_umu");
		kankyo.setItem_val(1L);
		dao.Save(kankyo);

		Activity menu = daily();
		shadowOf((ListView) menu.findViewById(R.id.list)).performItemClick(5);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		started(menu);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < 500 && (done == confirm || done instanceof ProgressDialog); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
			done = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertEquals("タグ作成用データエクスポートが完了しました", String.valueOf(shadowOf(done).getTitle()));
		File dtal = new File(Environment.getExternalStorageDirectory(), "TagPrintData/dtal.txt");
		String text = new String(Files.readAllBytes(dtal.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.startsWith("101,1,"));
		assertTrue(text, text.contains(",55,"));
	}
}
