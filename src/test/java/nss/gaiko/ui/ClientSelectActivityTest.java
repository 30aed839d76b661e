package nss.gaiko.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import nss.gaiko.R;
import nss.gaiko.db.Client;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.Kankyo;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.ui.dialog.AlertDialogClientPost;

@RunWith(RobolectricTestRunner.class)
public class ClientSelectActivityTest {

	static Client client(String simei, String kana) {
		Client c = new ClientDao(RuntimeEnvironment.getApplication()).clearClient();
		c.setSimei(simei);
		c.setKana(kana);
		return new ClientDao(RuntimeEnvironment.getApplication()).save(c);
	}

	/** idles the main looper until the list holds n rows (AsyncTasks run on executor threads) */
	static void waitRows(ListView list, int n) throws InterruptedException {
		for (int i = 0; i < 200 && list.getCount() != n; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(n, list.getCount());
	}

	static void ok() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Activity select(int mode) {
		return Robolectric.buildActivity(ClientSelectActivity.class,
				new Intent().putExtra("mode", mode)).setup().get();
	}

	@Test
	public void addsAClientThroughTheFormAndPostsItWithCloud() throws Exception {
		KankyoDao kankyo = new KankyoDao(RuntimeEnvironment.getApplication());
		Kankyo cloud = kankyo.load("cloud_siyo");
		cloud.setItem_val(1L);
		kankyo.Save(cloud);
		Activity select = select(2);
		waitRows((ListView) select.findViewById(R.id.list), 0);
		select.findViewById(R.id.add).performClick();
		Intent form = shadowOf(select).getNextStartedActivity();
		Activity regist = Robolectric.buildActivity(ClientRegistActivity.class, form).setup().get();
		((EditText) regist.findViewById(R.id.simeiText)).setText("青木一郎");
		((EditText) regist.findViewById(R.id.kanaText)).setText("ｱｵｷ");
		((EditText) regist.findViewById(R.id.simebiText)).setText("20");
		regist.findViewById(R.id.save).performClick();
		ok();
		assertTrue(regist.isFinishing());
		Client saved = new ClientDao(regist).list().get(0);
		assertEquals("青木一郎", saved.getSimei());
		assertEquals(Long.valueOf(20), saved.getSimebi());
		Intent post = shadowOf(regist).getNextStartedActivity();
		assertEquals(AlertDialogClientPost.class.getName(), post.getComponent().getClassName());
		assertEquals(saved.getClient_id(), ((Client) post.getSerializableExtra("tb_client")).getClient_id());
	}

	@Test
	public void fullWidthKanaIsStoredHalfWidthAndFoundByKanaSearch() throws Exception {
		Activity select = select(2);
		ListView list = select.findViewById(R.id.list);
		waitRows(list, 0);
		select.findViewById(R.id.add).performClick();
		Activity regist = Robolectric.buildActivity(ClientRegistActivity.class,
				shadowOf(select).getNextStartedActivity()).setup().get();
		((EditText) regist.findViewById(R.id.simeiText)).setText("佐藤次郎");
		((EditText) regist.findViewById(R.id.kanaText)).setText("サトウジロウ");
		regist.findViewById(R.id.save).performClick();
		ok();
		assertEquals("ｻﾄｳｼﾞﾛｳ", new ClientDao(regist).list().get(0).getKana());
		select.onOptionsItemSelected(new RoboMenuItem(R.id.menu_kana));
		AlertDialog kana = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("さ", kana.getListView().getItemAtPosition(10));
		shadowOf(kana).clickOnItem(10);
		waitRows(list, 1);
		assertEquals("佐藤次郎", ((Client) list.getItemAtPosition(0)).getSimei());
	}

	@Test
	public void searchesByKanaAndKeywordThenEditsAndDeletes() throws Exception {
		client("青木一郎", "ｱｵｷ");
		client("加藤花子", "ｶﾄｳ");
		client("佐藤次郎", "ｻﾄｳ");
		Activity select = select(2);
		ListView list = select.findViewById(R.id.list);
		waitRows(list, 3);
		select.onOptionsItemSelected(new RoboMenuItem(R.id.menu_kana));
		AlertDialog kana = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("か", kana.getListView().getItemAtPosition(5));
		shadowOf(kana).clickOnItem(5);
		waitRows(list, 1);
		assertEquals("加藤花子", ((Client) list.getItemAtPosition(0)).getSimei());
		select.onOptionsItemSelected(new RoboMenuItem(R.id.menu_keyword_search));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("ﾄｳ");
		ok();
		waitRows(list, 2);
		assertEquals("佐藤次郎", ((Client) list.getItemAtPosition(1)).getSimei());

		shadowOf(list).performItemClick(0);
		Activity regist = Robolectric.buildActivity(ClientRegistActivity.class,
				shadowOf(select).getNextStartedActivity()).setup().get();
		assertEquals("ｶﾄｳ", ((EditText) regist.findViewById(R.id.kanaText)).getText().toString());
		regist.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete));
		ok();
		assertEquals(2, new ClientDao(regist).list().size());
		assertEquals("佐藤次郎", new ClientDao(regist).list().get(1).getSimei());
	}
}
