package nss.gaiko.ui;

import static nss.gaiko.ui.ClientSelectActivityTest.client;
import static nss.gaiko.ui.ClientSelectActivityTest.ok;
import static nss.gaiko.ui.ClientSelectActivityTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nss.gaiko.R;
import nss.gaiko.TestPrinter;
import nss.gaiko.com.ItemBean2;
import nss.gaiko.db.AzuDtal;
import nss.gaiko.db.AzuDtalDao;
import nss.gaiko.db.AzuHead;
import nss.gaiko.db.AzuHeadDao;
import nss.gaiko.db.Cate;
import nss.gaiko.db.Client;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.Kankyo;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Nokanri;
import nss.gaiko.db.NokanriDao;
import nss.gaiko.db.Product;
import nss.gaiko.db.ProductDao;
import nss.gaiko.db.RouteDao;
import nss.gaiko.db.RoutemeiDao;
import nss.gaiko.db.Tagrireki;
import nss.gaiko.db.TagrirekiDao;
import nss.gaiko.stubs.BackOfficeHost;
import nss.gaiko.ui.dialog.AlertDialogAzukariPost;
import nss.gaiko.ui.dialog.AlertDialogClientPost;
import nss.gaiko.ui.dialog.AlertDialogHenkyakuPost;

/** 受付 from the launcher: the jobs of EntryActivity and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {
	private static BackOfficeHost host;

	@BeforeClass
	public static void startHost() throws Exception {
		host = new BackOfficeHost(Files.createTempDirectory("backoffice").toFile(), "gaiko", "secret").start();
	}

	@AfterClass
	public static void stopHost() {
		host.stop();
	}

	/** cloud_siyo 1 with the stand-in host as domain */
	static void cloud() {
		kankyo("cloud_siyo", 1);
		KankyoDao dao = new KankyoDao(RuntimeEnvironment.getApplication());
		Kankyo k = dao.load("domain");
		k.setNaiyo1("localhost");
		dao.Save(k);
	}

	/** starts the post screen from opened and waits for its answer from the host; returns its title */
	static String posted(Activity from, Class<? extends Activity> cls) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		next(from, cls);
		for (int i = 0; i < 500; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != before && !(d instanceof ProgressDialog)) {
				return String.valueOf(shadowOf(d).getTitle());
			}
		}
		throw new AssertionError("no answer from " + cls.getSimpleName());
	}

	static void cancel() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/** an unreturned tag of the client, as the master import leaves it */
	static void tag(Client c, long tag_no) {
		TagrirekiDao dao = new TagrirekiDao(RuntimeEnvironment.getApplication());
		Tagrireki t = dao.clearTagrireki();
		t.setTag_no(tag_no);
		t.setDen_no(1L);
		t.setDen_gyo(1L);
		t.setClient_id(c.getClient_id());
		t.setProduct_name("ワイシャツ");
		t.setProduct_id(product("ワイシャツ", 500, 1).getProduct_id());
		t.setKingaku(500L);
		dao.insert(t);
	}

	/** 返却: HenTabHostActivity's first tab (未返却) started from its intent; its tags, all checked, saved */
	static HenkyakuActivity returns(EntryActivity entry) throws Exception {
		entry.findViewById(R.id.Button03).performClick();
		TabActivity tabs = next(entry, HenTabHostActivity.class);
		Intent tab1 = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("tab1")).getContentAsIntent();
		HenkyakuActivity hen = Robolectric.buildActivity(HenkyakuActivity.class, tab1).setup().get();
		waitRows((ListView) hen.findViewById(R.id.list), 1);
		hen.findViewById(R.id.save).performClick();
		ok();
		return hen;
	}

	static void kankyo(String item, long val) {
		KankyoDao dao = new KankyoDao(RuntimeEnvironment.getApplication());
		Kankyo k = dao.load(item);
		k.setItem_val(val);
		dao.Save(k);
	}

	static Product product(String name, long tanka, long tag_siyo) {
		Product p = new Product();
		p.setCate_id(1L);
		p.setProduct_name(name);
		p.setBunrui_id(1L);
		p.setTanka(tanka);
		p.setTag_siyo(tag_siyo);
		p.setZei_kbn(2);			// 外税
		return new ProductDao(RuntimeEnvironment.getApplication()).save(p);
	}

	/** the screen the last tap opened, checked and started */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static EntryActivity entry() {
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf((ListView) home.findViewById(R.id.list)).performItemClick(0);
		return next(home, EntryActivity.class);
	}

	/** 預り: adds the products through 分類 (AlertDialogCate, AlertDialogProduct, TempRegistActivity), then 精算 */
	static ResheetActivity takeIn(EntryActivity entry, Product... products) {
		entry.findViewById(R.id.Button01).performClick();
		TempListActivity temp = next(entry, TempListActivity.class);
		for (Product p : products) {
			shadowOf(Looper.getMainLooper()).idle();
			temp.onOptionsItemSelected(new RoboMenuItem(R.id.menu_cate));
			Intent cate = shadowOf(temp).getNextStartedActivity();
			Cate c = new Cate();
			c.setCate_id(1L);
			shadowOf(temp).receiveResult(cate, Activity.RESULT_OK, new Intent().putExtra("tb_cate", c));
			Intent prod = shadowOf(temp).getNextStartedActivity();
			shadowOf(temp).receiveResult(prod, Activity.RESULT_OK, new Intent().putExtra("tb_product", p));
			next(temp, TempRegistActivity.class).findViewById(R.id.ButtonInput).performClick();
		}
		temp.findViewById(R.id.save).performClick();
		ResheetActivity resheet = next(temp, ResheetActivity.class);
		resheet.findViewById(R.id.save).performClick();
		ok();
		return resheet;
	}

	@Test
	public void takesInTwoItemsSettlesAndPrintsTheReceipt() throws Exception {
		TestPrinter printer = TestPrinter.attach();
		Client c = client("青木一郎", "ｱｵｷ");
		EntryActivity entry = entry();
		assertEquals("青木一郎", ((TextView) entry.findViewById(R.id.simeiLabel)).getText().toString());
		takeIn(entry, product("ワイシャツ", 305, 1), product("背広上", 500, 1));
		ok();		// お客様控え
		AzuHead head = new AzuHeadDao(entry).list1(c.getClient_id()).get(0);
		assertEquals(Long.valueOf(805), head.getSyokei());
		assertEquals(Long.valueOf(81), head.getSotozei());	// 80.5 四捨五入
		assertEquals(Long.valueOf(2), head.getTensu());
		assertEquals(Long.valueOf(head.getGokei()), new ClientDao(entry).load(c.getClient_id()).getS_uriage());
		assertTrue(printer.text().contains("青木一郎"));
		assertTrue(printer.text().contains("0-001 ワイシャツ"));
		assertTrue(printer.text().contains("外税       81"));
		assertTrue(printer.text().contains("合計      886"));
	}

	@Test
	public void taxIsRoundedAsSetAndTagNumbersWrapAtMaxTagNo() throws Exception {
		client("青木一郎", "ｱｵｷ");
		kankyo("max_tag_no", 100);
		Nokanri tag = new NokanriDao(RuntimeEnvironment.getApplication()).load("tag_no");
		tag.setStart_no(99L);
		new NokanriDao(RuntimeEnvironment.getApplication()).update(tag);
		kankyo("denpyo1", 0);		// 伝票は印刷しない
		kankyo("denpyo2", 0);
		long[][] cases = { { 0, 805, 80 }, { 1, 803, 80 }, { 2, 803, 81 } };	// 切り捨て, 四捨五入, 切り上げ
		for (long[] c : cases) {
			kankyo("zei_hasuu", c[0]);
			assertTrue(takeIn(entry(), product("上着", c[1], 3)).isFinishing());	// 保存は一度だけ
			List<AzuHead> heads = new AzuHeadDao(RuntimeEnvironment.getApplication()).list();
			assertEquals(Long.valueOf(c[2]), heads.get(heads.size() - 1).getSotozei());
		}
		// 99 から 3 枚ずつ: 99,100,1 / 2,3,4 / 5,6,7
		List<AzuDtal> dtal = new AzuDtalDao(RuntimeEnvironment.getApplication()).list(1L);
		assertEquals(Long.valueOf(99), dtal.get(0).getTag_no());
		assertEquals(Long.valueOf(2), new AzuDtalDao(RuntimeEnvironment.getApplication()).list(2L).get(0).getTag_no());
		assertEquals(Long.valueOf(8), new NokanriDao(RuntimeEnvironment.getApplication()).load("tag_no").getStart_no());
	}

	@Test
	public void insertsAPickedClientBeforeOrAfterTheCurrentOneOnTheRoute() {
		kankyo("route_use", 1);
		Client a = client("青木", "ｱｵｷ"), b = client("加藤", "ｶﾄｳ"), c = client("佐藤", "ｻﾄｳ"), d = client("田中", "ﾀﾅｶ");
		RouteDao route = new RouteDao(RuntimeEnvironment.getApplication());
		route.RouteInsert(1L, 1L, b.getClient_id());
		route.RouteInsert(1L, 1L, a.getClient_id());
		new RoutemeiDao(RuntimeEnvironment.getApplication()).PutRouteNow(1L, 2L);
		EntryActivity entry = entry();
		assertEquals("加藤", ((TextView) entry.findViewById(R.id.simeiLabel)).getText().toString());
		Client[] picked = { c, d };
		int[] where = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE };	// 前に挿入, 後に挿入
		for (int i = 0; i < 2; i++) {
			entry.findViewById(R.id.add).performClick();
			Intent select = shadowOf(entry).getNextStartedActivity();
			assertEquals(1, select.getIntExtra("mode", 0));
			shadowOf(entry).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("tb_client", picked[i]));
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(where[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		StringBuilder order = new StringBuilder();
		for (Client x : route.list(1L)) {
			order.append(x.getSimei()).append(' ');
		}
		assertEquals("青木 佐藤 田中 加藤 ", order.toString());
		assertEquals(Long.valueOf(3), new RoutemeiDao(entry).GetRouteNow(1L));
		entry.findViewById(R.id.ButtonNext).performClick();
		assertEquals("加藤", ((TextView) entry.findViewById(R.id.simeiLabel)).getText().toString());
	}

	@Test
	public void paysAnAmountAndTheNextVisitShowsIt() throws Exception {
		Client c = client("青木一郎", "ｱｵｷ");
		c.setS_uriage(1500L);
		new ClientDao(RuntimeEnvironment.getApplication()).save(c);
		EntryActivity entry = entry();
		entry.findViewById(R.id.Button02).performClick();
		NyukinActivity nyukin = next(entry, NyukinActivity.class);
		shadowOf((ListView) nyukin.findViewById(R.id.list)).performItemClick(4);	// 入金額
		shadowOf(nyukin).receiveResult(shadowOf(nyukin).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("VAL", 1000L));
		nyukin.findViewById(R.id.save).performClick();
		ok();
		cancel();	// 印刷しない
		assertTrue(nyukin.isFinishing());
		AzuHead head = new AzuHeadDao(nyukin).list1(c.getClient_id()).get(0);
		assertEquals(Integer.valueOf(1), head.getDenpyo_kbn());
		assertEquals(Long.valueOf(1000), head.getNyukin());
		assertEquals(Long.valueOf(1000), new ClientDao(nyukin).load(c.getClient_id()).getS_nyukin());
		assertEquals("  入金    1,000円", ((TextView) entry().findViewById(R.id.s_nyukinLabel)).getText().toString());
	}

	@Test
	public void returnsATagAndMarksItReturned() throws Exception {
		TestPrinter printer = TestPrinter.attach();
		Client c = client("青木一郎", "ｱｵｷ");
		c.setZei_keisan(0);		// 税計算しない
		new ClientDao(RuntimeEnvironment.getApplication()).save(c);
		tag(c, 12L);
		HenkyakuActivity hen = returns(entry());
		ok();	// 納品書を印刷する
		assertTrue(printer.text(), printer.text().contains("合計      500"));	// 外税は足さない
		assertTrue(hen.isFinishing());
		assertEquals(today(), new TagrirekiDao(hen).load(12L, 1L, 1L).getHenkyaku_date());
		assertEquals(0, new TagrirekiDao(hen).list(c.getClient_id(), 0).size());
	}

	@Test
	public void absencePrintsTheNoteAndMenuPrintSendsItAgain() throws Exception {
		TestPrinter printer = TestPrinter.attach();
		client("青木一郎", "ｱｵｷ");
		EntryActivity entry = entry();
		entry.findViewById(R.id.Button04).performClick();
		FuzaiActivity fuzai = next(entry, FuzaiActivity.class);
		fuzai.findViewById(R.id.print).performClick();
		ok();
		String note = printer.text();
		assertTrue(note, note.contains("不在票"));
		assertTrue(note, note.contains("青木一郎　様"));
		ShadowBluetoothDevice.reset();		// the stand-in keeps one socket, closed after a print
		TestPrinter again = TestPrinter.attach();
		entry.onOptionsItemSelected(new RoboMenuItem(R.id.menu_print));
		ok();
		assertEquals(note, again.text());
	}

	@Test
	public void lastVisitListsTheClientsSlipsAndARowOpensTheSlip() throws Exception {
		Client c = client("青木一郎", "ｱｵｷ");
		takeIn(entry(), product("ワイシャツ", 305, 1));
		EntryActivity entry = entry();
		entry.findViewById(R.id.update_dateLabel).performClick();
		InquiryActivity inquiry = next(entry, InquiryActivity.class);
		assertEquals(1, inquiry.getIntent().getIntExtra("search_no", 0));
		ListView list = inquiry.findViewById(R.id.list);
		waitRows(list, 1);
		shadowOf(list).performItemClick(0);
		Activity slip = next(inquiry, AzukariInquiryActivity.class);
		assertEquals(((AzuHead) list.getItemAtPosition(0)).getDen_no(), ((AzuHead) slip.getIntent().getSerializableExtra("tb_azuhead")).getDen_no());
		assertEquals("1点", ((ItemBean2) ((ListView) slip.findViewById(R.id.list)).getItemAtPosition(0)).getTextView02());
	}

	@Test
	public void inquiryEditsASlipLineAndTheSlipShowsTheNewTotals() throws Exception {
		Client c = client("青木一郎", "ｱｵｷ");
		takeIn(entry(), product("ワイシャツ", 300, 1));
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf((ListView) home.findViewById(R.id.list)).performItemClick(1);
		Menu2Activity menu2 = next(home, Menu2Activity.class);
		shadowOf((ListView) menu2.findViewById(R.id.list)).performItemClick(0);
		ActivityController<InquiryActivity> inquiry = Robolectric.buildActivity(InquiryActivity.class,
				shadowOf(menu2).getNextStartedActivity()).setup();
		inquiry.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_search1));
		shadowOf(inquiry.get()).receiveResult(shadowOf(inquiry.get()).getNextStartedActivity(),
				Activity.RESULT_OK, new Intent().putExtra("tb_client", c));
		inquiry.pause().resume();
		ListView heads = inquiry.get().findViewById(R.id.list);
		waitRows(heads, 1);
		shadowOf(heads).performItemClick(0);
		ActivityController<AzukariInquiryActivity> slip = Robolectric.buildActivity(AzukariInquiryActivity.class,
				shadowOf(inquiry.get()).getNextStartedActivity()).setup();
		ListView totals = slip.get().findViewById(R.id.list);
		shadowOf(totals).performItemClick(0);
		AzukariDtalActivity dtals = next(slip.get(), AzukariDtalActivity.class);
		ListView lines = dtals.findViewById(R.id.list);
		waitRows(lines, 1);
		shadowOf(lines).performItemClick(0);
		DtalRegistActivity regist = next(dtals, DtalRegistActivity.class);
		shadowOf((ListView) regist.findViewById(R.id.list)).performItemClick(2);	// 数量
		shadowOf(regist).receiveResult(shadowOf(regist).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("VAL", 3L));
		regist.onItemLongClick(null, null, 3, 3);								// 単価
		shadowOf(regist).receiveResult(shadowOf(regist).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("VAL", 350L));
		regist.findViewById(R.id.ButtonInput).performClick();
		ok();

		AzuHead head = new AzuHeadDao(regist).list1(c.getClient_id()).get(0);
		AzuDtal line = new AzuDtalDao(regist).list(head.getDen_no()).get(0);
		assertEquals(Long.valueOf(3), line.getSuryo());
		assertEquals(Long.valueOf(350), line.getTanka());
		assertEquals(Long.valueOf(1050), line.getKingaku());
		assertEquals(Long.valueOf(3), head.getTensu());
		assertEquals(Long.valueOf(1050), head.getSyokei());
		assertEquals(Long.valueOf(105), head.getSotozei());
		assertEquals(Long.valueOf(1155), head.getGokei());
		assertEquals(Long.valueOf(1155), new ClientDao(regist).load(c.getClient_id()).getS_uriage());
		slip.pause().resume();
		for (int i = 0; i < 200 && !"1,155円".equals(((ItemBean2) totals.getItemAtPosition(5)).getTextView02()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("3点", ((ItemBean2) totals.getItemAtPosition(0)).getTextView02());
		assertEquals("1,155円", ((ItemBean2) totals.getItemAtPosition(5)).getTextView02());
	}

	@Test
	public void phoneLabelDialsOrOpensSms() {
		Client c = client("青木一郎", "ｱｵｷ");
		c.setTel("0312345678");
		new ClientDao(RuntimeEnvironment.getApplication()).save(c);
		EntryActivity entry = entry();
		TextView tel = entry.findViewById(R.id.telLabel);
		tel.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);	// 電話をする
		Intent dial = shadowOf(entry).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0312345678", dial.getData().toString());
		tel.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);	// メッセージを送る
		Intent sms = shadowOf(entry).getNextStartedActivity();
		assertEquals(SmsActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals("0312345678", ((Client) sms.getSerializableExtra("tb_client")).getTel());
	}

	@Test
	public void withCloudASettledSlipIsPostedToTheHost() throws Exception {
		cloud();
		Client c = client("青木一郎", "ｱｵｷ");
		ResheetActivity resheet = takeIn(entry(), product("ワイシャツ", 305, 1), product("背広上", 500, 1));
		String answer = posted(resheet, AlertDialogAzukariPost.class);
		assertTrue(answer, answer.startsWith("azuhead 1件目"));
		assertEquals(2, host.rows("azutemp").size());
		String head = host.rows("azuhead").get(0);
		assertTrue(head, head.contains("client_id=" + c.getClient_id() + "\t"));
		assertTrue(head, head.contains("gokei=886\t"));
	}

	@Test
	public void withCloudAReturnIsPostedToTheHost() throws Exception {
		cloud();
		tag(client("青木一郎", "ｱｵｷ"), 12L);
		HenkyakuActivity hen = returns(entry());
		String answer = posted(hen, AlertDialogHenkyakuPost.class);
		assertTrue(answer, answer.startsWith("return 1件目"));
		String row = host.rows("return").get(0);
		assertTrue(row, row.contains("tag_no=12\t"));
		assertTrue(row, row.contains("henkyaku_date=" + today()));
	}

	@Test
	public void withCloudASavedClientIsPostedToTheHost() throws Exception {
		cloud();
		Activity regist = Robolectric.buildActivity(ClientRegistActivity.class).setup().get();
		((EditText) regist.findViewById(R.id.simeiText)).setText("青木一郎");
		((EditText) regist.findViewById(R.id.kanaText)).setText("ｱｵｷ");
		regist.findViewById(R.id.save).performClick();
		ok();
		String answer = posted(regist, AlertDialogClientPost.class);
		assertTrue(answer, answer.startsWith("client 1件目"));
		assertTrue(host.rows("client").get(0).contains("simei=青木一郎\t"));
	}
}
