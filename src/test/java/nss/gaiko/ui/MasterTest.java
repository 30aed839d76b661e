package nss.gaiko.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import nss.gaiko.R;
import nss.gaiko.db.ShopDao;
import nss.gaiko.db.WordDao;

/** マスタ保守: the jobs of Menu5Activity as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class MasterTest {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wordListAddsEditsAndDeletesAPhrase() {
		Activity a = Robolectric.buildActivity(WordListActivity.class).setup().get();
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
		Activity a = Robolectric.buildActivity(ShopRegistActivity.class).setup().get();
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
}
