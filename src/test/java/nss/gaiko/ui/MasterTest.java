package nss.gaiko.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import nss.gaiko.R;
import nss.gaiko.db.Cate;
import nss.gaiko.db.Client;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.CateDao;
import nss.gaiko.db.Product;
import nss.gaiko.db.ProductDao;
import nss.gaiko.db.RouteDao;
import nss.gaiko.db.ShopDao;
import nss.gaiko.db.TeibanDao;
import nss.gaiko.db.WordDao;
import nss.gaiko.ui.dialog.AlertDialogCate;
import nss.gaiko.ui.dialog.AlertDialogClient;
import nss.gaiko.ui.dialog.AlertDialogProduct;

/** マスタ保守: the jobs of Menu5Activity as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class MasterTest {

	/** Opens マスタ保守 from the launcher, taps the entry and starts the screen it opens. */
	private static <T extends Activity> ActivityController<T> open(int position, Class<T> cls) {
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf((ListView) home.findViewById(R.id.list)).performItemClick(4);
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(Menu5Activity.class.getName(), started.getComponent().getClassName());
		Activity menu = Robolectric.buildActivity(Menu5Activity.class, started).setup().get();
		shadowOf((ListView) menu.findViewById(R.id.list)).performItemClick(position);
		started = shadowOf(menu).getNextStartedActivity();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wordListAddsEditsAndDeletesAPhrase() {
		Activity a = open(5, WordListActivity.class).get();
		ListView list = a.findViewById(R.id.list);
		a.findViewById(R.id.save).performClick();
		assertEquals("必須項目を入力してください", ShadowToast.getTextOfLatestToast());
		type(a, R.id.word_nameText, "門の中に置く");
		a.findViewById(R.id.save).performClick();
		assertEquals(7, list.getCount());
		assertEquals("門の中に置く", list.getItemAtPosition(6).toString());

		shadowOf(list).performItemClick(0);
		assertEquals("子供が寝ているからブザー押さないで", ((EditText) a.findViewById(R.id.word_nameText)).getText().toString());
		type(a, R.id.word_nameText, "ブザー不可");
		a.findViewById(R.id.save).performClick();
		assertEquals("ブザー不可", new WordDao(a).list().get(0).getWord_name());

		shadowOf(list).performItemClick(6);
		a.findViewById(R.id.ButtonDelete).performClick();
		ok();
		assertEquals(6, list.getCount());
		assertEquals(6, new WordDao(a).list().size());
	}

	@Test
	public void shopIsInsertedOnceThenUpdated() {
		Activity a = open(4, ShopRegistActivity.class).get();
		type(a, R.id.shop_nameText, "白洋舎");
		type(a, R.id.telText, "03-1111-2222");
		a.findViewById(R.id.save).performClick();
		assertEquals(1, new ShopDao(a).list().size());

		a = Robolectric.buildActivity(ShopRegistActivity.class).setup().get();
		assertEquals("白洋舎", ((EditText) a.findViewById(R.id.shop_nameText)).getText().toString());
		type(a, R.id.shop_nameText, "白洋舎本店");
		a.findViewById(R.id.save).performClick();
		assertEquals(1, new ShopDao(a).list().size());
		assertEquals("白洋舎本店", new ShopDao(a).load().getShop_name());
		assertEquals("03-1111-2222", new ShopDao(a).load().getTel());
	}

	private static void longClick(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void cateInput(String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		ok();
	}

	@Test
	public void productSelectRegistersACategoryAndAProduct() {
		ActivityController<ProductSelectActivity> c = open(3, ProductSelectActivity.class);
		Activity a = c.get();
		ListView cates = a.findViewById(R.id.list1);
		ListView products = a.findViewById(R.id.list2);
		a.findViewById(R.id.add).performClick();
		cateInput("ワイシャツ類");
		assertEquals(1, cates.getCount());
		shadowOf(cates).performItemClick(0);
		a.findViewById(R.id.ButtonIns).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductRegistActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("ワイシャツ類", ((Cate) started.getSerializableExtra("tb_cate")).getCate_name());

		Activity p = Robolectric.buildActivity(ProductRegistActivity.class, started).setup().get();
		type(p, R.id.product_nameText, "ワイシャツ");
		type(p, R.id.tankaText, "180");
		p.findViewById(R.id.save).performClick();
		ok();
		c.pause().resume();
		assertEquals(1, products.getCount());
		assertEquals("ワイシャツ", ((Product) products.getItemAtPosition(0)).getProduct_name());
		shadowOf(products).performItemClick(0);
		assertEquals("ワイシャツ", ((Product) shadowOf(a).getNextStartedActivity().getSerializableExtra("tb_product")).getProduct_name());
	}

	@Test
	public void categoryIsRenamedAndDeletedOnlyWithoutProducts() {
		Activity a = Robolectric.buildActivity(ProductSelectActivity.class).setup().get();
		ListView cates = a.findViewById(R.id.list1);
		a.findViewById(R.id.add).performClick();
		cateInput("");
		assertEquals("必須項目を入力してください", ShadowToast.getTextOfLatestToast());
		assertEquals(0, cates.getCount());
		a.findViewById(R.id.add).performClick();
		cateInput("ズボン");
		longClick(cates, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		cateInput("ズボン類");
		assertEquals("ズボン類", new CateDao(a).list().get(0).getCate_name());

		Cate cate = new CateDao(a).list().get(0);
		Product product = new ProductDao(a).clearProduct();
		product.setCate_id(cate.getCate_id());
		product.setProduct_name("スラックス");
		product = new ProductDao(a).save(product);
		longClick(cates, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("商品があるため削除できません", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new CateDao(a).list().size());

		new ProductDao(a).delete(product);
		longClick(cates, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ok();
		assertEquals(0, cates.getCount());
	}

	private static Product product(Activity a, String name) {
		Product product = new ProductDao(a).clearProduct();
		product.setCate_id(1L);
		product.setProduct_name(name);
		return new ProductDao(a).save(product);
	}

	/** 追加 in TeibanListActivity: 分類 then 商品 from the two pick dialogs. */
	private static void teibanAdd(Activity a, Product product) {
		a.findViewById(R.id.add).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(AlertDialogCate.class.getName(), started.getComponent().getClassName());
		Cate cate = new Cate();
		cate.setCate_id(1L);
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("tb_cate", cate));
		started = shadowOf(a).getNextStartedActivity();
		assertEquals(AlertDialogProduct.class.getName(), started.getComponent().getClassName());
		assertEquals(Long.valueOf(1L), ((Cate) started.getSerializableExtra("tb_cate")).getCate_id());
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("tb_product", product));
	}

	private static String names(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			sb.append(((Product) list.getItemAtPosition(i)).getProduct_name()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void teibanListAddsAProductPickedByCategory() {
		Activity a = open(2, TeibanListActivity.class).get();
		teibanAdd(a, product(a, "背広上"));
		assertEquals("背広上", names((ListView) a.findViewById(R.id.list)));
		assertEquals("背広上", new TeibanDao(a).list1().get(0).getProduct_name());
	}

	@Test
	public void teibanKeepsItsOrderAfterDeleteAndAppendsNewOnes() {
		Activity a = Robolectric.buildActivity(TeibanListActivity.class).setup().get();
		ListView list = a.findViewById(R.id.list);
		Product x = product(a, "上"), y = product(a, "中"), z = product(a, "下");
		teibanAdd(a, x);
		teibanAdd(a, y);
		teibanAdd(a, z);
		assertEquals("上 中 下", names(list));
		shadowOf(list).performItemClick(1);
		ok();
		assertEquals("上 下", names(list));
		teibanAdd(a, y);
		assertEquals("上 下 中", names(list));
	}

	private static Client client(Activity a, String simei) {
		Client client = new ClientDao(a).clearClient();
		client.setSimei(simei);
		return new ClientDao(a).save(client);
	}

	/** 挿入 in RouteShowActivity: a client from AlertDialogClient, then 前に挿入 (positive) or 後に挿入 (negative). */
	private static void routeIns(Activity a, Client client, int which) {
		a.findViewById(R.id.ButtonIns).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(AlertDialogClient.class.getName(), started.getComponent().getClassName());
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("tb_client", client));
		if (which != 0) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String route(Activity a) {
		StringBuilder sb = new StringBuilder();
		for (Client c : new RouteDao(a).list(1L)) {
			sb.append(c.getSimei()).append(' ');
		}
		return sb.toString().trim();
	}

	private static String shown(Activity a) {
		return ((TextView) a.findViewById(R.id.title)).getText() + " " + ((TextView) a.findViewById(R.id.simeiLabel)).getText();
	}

	@Test
	public void routeShowInsertsAClient() {
		Activity a = open(1, RouteShowActivity.class).get();
		assertEquals("ルート1  0／0 ", shown(a));
		routeIns(a, client(a, "山田"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("ルート1  1／1 山田", shown(a));
		assertEquals("山田", route(a));
	}

	@Test
	public void routeOrderAfterInsertAndDelete() {
		Activity a = Robolectric.buildActivity(RouteShowActivity.class).setup().get();
		Client x = client(a, "甲"), y = client(a, "乙"), z = client(a, "丙");
		routeIns(a, x, DialogInterface.BUTTON_POSITIVE);
		routeIns(a, y, DialogInterface.BUTTON_NEGATIVE);	// 後に挿入
		assertEquals("ルート1  2／2 乙", shown(a));
		a.findViewById(R.id.ButtonPrev).performClick();
		routeIns(a, z, DialogInterface.BUTTON_POSITIVE);	// 前に挿入
		assertEquals("丙 甲 乙", route(a));
		assertEquals("ルート1  1／3 丙", shown(a));
		routeIns(a, y, 0);	// ルートにある顧客はその位置へ
		assertEquals("ルート1  3／3 乙", shown(a));
		a.findViewById(R.id.ButtonNext).performClick();
		assertEquals("ルート1  1／3 丙", shown(a));
		a.findViewById(R.id.ButtonNext).performClick();
		a.findViewById(R.id.ButtonDel).performClick();
		ok();
		assertEquals("丙 乙", route(a));
		assertEquals("ルート1  2／2 乙", shown(a));
		a.findViewById(R.id.ButtonDel).performClick();
		ok();
		assertEquals("ルート1  1／1 丙", shown(a));
	}
}
