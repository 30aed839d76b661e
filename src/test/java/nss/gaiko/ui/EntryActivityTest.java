package nss.gaiko.ui;

import static nss.gaiko.ui.ClientSelectActivityTest.client;
import static nss.gaiko.ui.ClientSelectActivityTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import nss.gaiko.R;
import nss.gaiko.TestPrinter;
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

/** 受付 from the launcher: the jobs of EntryActivity and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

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
		long[][] cases = { { 0, 805, 80 }, { 1, 803, 80 }, { 2, 803, 81 } };	// 切り捨て, 四捨五入, 切り上げ
		for (long[] c : cases) {
			kankyo("zei_hasuu", c[0]);
			takeIn(entry(), product("上着", c[1], 3));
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
}
