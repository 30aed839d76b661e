package nss.gaiko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import nss.gaiko.com.InportLib;
import nss.gaiko.db.AzuDtal;
import nss.gaiko.db.AzuDtalDao;
import nss.gaiko.db.AzuHead;
import nss.gaiko.db.AzuHeadDao;
import nss.gaiko.db.AzuTemp;
import nss.gaiko.db.AzuTempDao;
import nss.gaiko.db.Cate;
import nss.gaiko.db.Client;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.Itumono;
import nss.gaiko.db.ItumonoDao;
import nss.gaiko.db.Product;
import nss.gaiko.db.ProductDao;
import nss.gaiko.ui.AzukariDtalActivity;
import nss.gaiko.ui.AzukariInquiryActivity;
import nss.gaiko.ui.DtalRegistActivity;
import nss.gaiko.ui.MainActivity;
import nss.gaiko.ui.NyukinActivity;
import nss.gaiko.ui.ProductRegistActivity;
import nss.gaiko.ui.ReadyActivity;
import nss.gaiko.ui.ResheetActivity;
import nss.gaiko.ui.dialog.AlertDialogGara;
import nss.gaiko.ui.dialog.AlterDialogTimePicker;

/** The slips seen in review (gaps.md), each run along the user's path. */
@RunWith(RobolectricTestRunner.class)
public class SlipsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String row(ListView list, int pos, int id) {
		View v = list.getAdapter().getView(pos, null, new FrameLayout(list.getContext()));
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Answers the dialog that from opened last: RESULT_OK with extra = value. */
	private static void answer(Activity from, String extra, Object value) {
		Intent asked = shadowOf(from).getNextStartedActivity();
		Intent data = new Intent();
		if (value instanceof Long) data.putExtra(extra, (Long) value); else data.putExtra(extra, (String) value);
		shadowOf(from).receiveResult(asked, Activity.RESULT_OK, data);
	}

	private Product product(long bunrui, long tanka, int waribiki_kbn) {
		Product p = new Product();
		p.setProduct_name("ワイシャツ");
		p.setBunrui_id(bunrui);
		p.setTanka(tanka);
		p.setWaribiki_kbn(waribiki_kbn);
		return new ProductDao(context).save(p);
	}

	private Client client() {
		Client c = new Client();
		c.setSimei("山田太郎");
		return new ClientDao(context).save(c);
	}

	// ArrayAdapterAzuDtal:94 — a slip whose tags end exactly at the top number (9998, 9999)
	@Test
	public void inquiryShowsTheLastTagOfARunEndingAtTheMaxTagNo() {
		Product p = product(1, 500, 0);
		AzuHead head = new AzuHead();
		head.setDen_no(7L);
		head.setDen_date("20240401");
		head.setDen_time("100000");
		new AzuHeadDao(context).insert(head);
		AzuDtal dtal = new AzuDtal();
		dtal.setDen_no(7L);
		dtal.setDen_gyo(1L);
		dtal.setProduct_id(p.getProduct_id());
		dtal.setBunrui_id(1L);
		dtal.setTag_no(9998L);
		dtal.setSuryo(1L);
		dtal.setTensu(2L);
		dtal.setYotei_date("");
		dtal.setYotei_time("");
		new AzuDtalDao(context).insert(dtal);

		Activity inquiry = Robolectric.buildActivity(AzukariInquiryActivity.class,
				new Intent().putExtra("tb_azuhead", new AzuHeadDao(context).load(7L))).setup().get();
		shadowOf((ListView) inquiry.findViewById(R.id.list)).performItemClick(0);
		Activity dtals = Robolectric.buildActivity(AzukariDtalActivity.class, shadowOf(inquiry).getNextStartedActivity()).setup().get();
		idle();
		assertEquals("9-998～9-999  2点", row((ListView) dtals.findViewById(R.id.list), 0, R.id.tekiyoText));
	}

	/** A 誓約割引 (81) line of 10 % under a 1,000 yen item that takes discounts. */
	private DtalRegistActivity discountLine() {
		Product p = product(1, 1000, 1);
		AzuDtal item = new AzuDtal();
		item.setDen_no(3L);
		item.setDen_gyo(1L);
		item.setProduct_id(p.getProduct_id());
		item.setBunrui_id(1L);
		item.setTanka(1000L);
		item.setYotei_date("");
		item.setYotei_time("");
		new AzuDtalDao(context).insert(item);
		AzuDtal line = new AzuDtal();
		line.setDen_no(3L);
		line.setDen_gyo(2L);
		line.setBunrui_id(81L);
		line.setGara_id(10L);
		line.setSuryo(1L);
		line.setKingaku(-100L);
		line.setProduct_name("誓約割引");
		return Robolectric.buildActivity(DtalRegistActivity.class, new Intent().putExtra("tb_azudtal", line)).setup().get();
	}

	// DtalRegistActivity:431 — changing the quantity of a discount line
	@Test
	public void discountLineStaysNegativeWhenItsQuantityChanges() {
		DtalRegistActivity regist = discountLine();
		ListView list = regist.findViewById(R.id.list);
		assertEquals("-100円", row(list, 4, R.id.TextView02));
		shadowOf(list).performItemClick(2);	// 数量
		answer(regist, "VAL", 2L);
		assertEquals("-200円", row(list, 4, R.id.TextView02));
	}

	// DtalRegistActivity:557 — a long press on the 色・柄 row opens the 柄 list only
	@Test
	public void longPressOpensOnlyTheGaraList() {
		DtalRegistActivity regist = discountLine();
		ListView list = regist.findViewById(R.id.list);
		View first = list.getChildAt(0);
		float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
		assertEquals(AlertDialogGara.class.getName(), shadowOf(regist).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(regist).getNextStartedActivity());
	}

	// RePrint:773-779 — 訪問予定日 set, 訪問予定時 cleared in the time picker, then the slip printed (58 mm)
	@Test
	public void slipWithAVisitDateButNoTimePrints() throws Exception {
		new File(Environment.getExternalStorageDirectory(), "CleanData").mkdirs();
		TestPrinter printer = TestPrinter.attach();
		Client c = client();
		Product p = product(1, 500, 0);
		AzuTemp temp = new AzuTemp();
		temp.setDen_no(1L);
		temp.setClient_id(c.getClient_id());
		temp.setProduct_id(p.getProduct_id());
		temp.setBunrui_id(1L);
		temp.setTanka(500L);
		temp.setSuryo(1L);
		temp.setTensu(1L);
		temp.setKingaku(500L);
		temp.setDen_date("20240401");
		temp.setDen_time("100000");
		new AzuTempDao(context).save(temp);

		ResheetActivity sheet = Robolectric.buildActivity(ResheetActivity.class, new Intent().putExtra("tb_client", c)).setup().get();
		ListView list = sheet.findViewById(R.id.list);
		shadowOf(list).performItemClick(8);	// 訪問予定日
		answer(sheet, "DATE", "20240410");
		shadowOf(list).performItemClick(9);	// 訪問予定時: the picker's cancel
		Intent asked = shadowOf(sheet).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(AlterDialogTimePicker.class, asked).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		shadowOf(sheet).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		sheet.findViewById(R.id.save).performClick();
		ok();	// 保存
		ok();	// 印刷
		assertTrue(printer.text(), printer.text().contains("2024年04月10日 訪問予定"));
	}

	// NyukinActivity:256-261 — without credit (siharai_houhou1 0) row 6 is お釣り
	@Test
	public void tappingTheChangeRowOpensNoInput() {
		Activity nyukin = Robolectric.buildActivity(NyukinActivity.class, new Intent().putExtra("tb_client", client())).setup().get();
		ListView list = nyukin.findViewById(R.id.list);
		assertEquals("お釣り", row(list, 6, R.id.TextView01));
		shadowOf(list).performItemClick(6);
		assertNull(shadowOf(nyukin).getNextStartedActivity());
	}

	// InportLib:1586/1595 — tb_itumono.csv: client, product, update date, update time
	@Test
	public void itumonoImportKeepsDateAndTime() throws Exception {
		File dir = new File(context.getFilesDir(), "in");
		dir.mkdirs();
		try (FileWriter w = new FileWriter(new File(dir, "tb_itumono.csv"))) {
			w.write("1,2,20240401,123456\r\n");
		}
		assertTrue(new InportLib(dir.getPath() + "/").Inport_Itumono(context, new ProgressDialog(context)));
		Itumono itumono = new ItumonoDao(context).load(1L, 2L);
		assertEquals("20240401", itumono.getUpdate_date());
		assertEquals("123456", itumono.getUpdate_time());
	}

	// ProductRegistActivity:369 — Cancel on a new product's form
	@Test
	public void cancelOnANewProductAsksThenCloses() {
		Cate cate = new Cate();
		cate.setCate_id(1L);
		cate.setCate_name("衣類");
		Activity regist = Robolectric.buildActivity(ProductRegistActivity.class, new Intent().putExtra("tb_cate", cate)).setup().get();
		((EditText) regist.findViewById(R.id.product_nameText)).setText("ズボン");
		regist.findViewById(R.id.cancel).performClick();
		ok();
		assertTrue(regist.isFinishing());
	}

	// ReadyActivity:445 — 準備 shows the slip message, and the one just typed
	@Test
	public void readyShowsTheSlipMessage() {
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf((ListView) home.findViewById(R.id.list)).performItemClick(3);
		Activity ready = Robolectric.buildActivity(ReadyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView list = ready.findViewById(R.id.list);
		assertEquals("毎度ありがとうございます。", row(list, 3, R.id.TextView02));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("またどうぞ");
		ok();
		assertEquals("またどうぞ", row(list, 3, R.id.TextView02));
	}
}
