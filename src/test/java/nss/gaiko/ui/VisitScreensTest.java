package nss.gaiko.ui;

import static nss.gaiko.ui.ClientSelectActivityTest.client;
import static nss.gaiko.ui.ClientSelectActivityTest.ok;
import static nss.gaiko.ui.ClientSelectActivityTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import nss.gaiko.R;
import nss.gaiko.db.Client;
import nss.gaiko.db.Dengon;
import nss.gaiko.db.DengonDao;
import nss.gaiko.db.RouteDao;
import nss.gaiko.db.Word;
import nss.gaiko.db.WordDao;

/** The screens EntryActivity opens, each started with the intent EntryActivity sends */
@RunWith(RobolectricTestRunner.class)
public class VisitScreensTest {

	@Test
	public void routeSelectListsTheCurrentRouteAndReturnsTheTappedClient() throws Exception {
		Client a = client("青木", "ｱｵｷ");
		Client b = client("加藤", "ｶﾄｳ");
		client("佐藤", "ｻﾄｳ");
		RouteDao route = new RouteDao(RuntimeEnvironment.getApplication());
		route.RouteInsert(1L, 1L, b.getClient_id());
		route.RouteInsert(1L, 1L, a.getClient_id());
		route.RouteInsert(2L, 1L, 3L);
		Activity select = Robolectric.buildActivity(RouteSelectActivity.class).setup().get();
		ListView list = select.findViewById(R.id.list);
		waitRows(list, 2);
		shadowOf(list).performItemClick(1);
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals(b.getClient_id(), ((Client) shadowOf(select).getResultIntent().getSerializableExtra("tb_client")).getClient_id());
	}

	@Test
	public void dengonAddsAStockPhraseAndSaves() throws Exception {
		Word word = new WordDao(RuntimeEnvironment.getApplication()).list().get(0);
		Dengon dengon = new Dengon();
		dengon.setClient_id(5L);
		dengon.setDengon_name("毎週月曜。");
		Activity regist = Robolectric.buildActivity(DengonRegistActivity.class,
				new Intent().putExtra("tb_dengon", dengon)).setup().get();
		shadowOf((ListView) regist.findViewById(R.id.list)).performItemClick(0);
		regist.findViewById(R.id.save).performClick();
		ok();
		assertEquals("毎週月曜。" + word.getWord_name(), new DengonDao(regist).load(5L).getDengon_name());
	}

	@Test
	public void smsEditsMessageTwoAndSendsItToTheClientsPhone() throws Exception {
		Client c = client("青木", "ｱｵｷ");
		c.setTel("09012345678");
		Activity sms = Robolectric.buildActivity(SmsActivity.class,
				new Intent().putExtra("tb_client", c)).setup().get();
		sms.findViewById(R.id.Button02).performClick();
		TextView text = sms.findViewById(R.id.sms_nameText);
		text.performLongClick();
		AlertDialog memo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(memo).getView()).setText("本日伺います");
		ok();
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {	// SMSの使える端末
			public IBinder asBinder() { return new Binder(); }
		});
		sms.findViewById(R.id.print).performClick();
		ok();
		assertEquals("09012345678", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
		assertEquals(Arrays.asList("本日伺います"), shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts());
		// 次回はメッセージ２から
		Activity again = Robolectric.buildActivity(SmsActivity.class,
				new Intent().putExtra("tb_client", c)).setup().get();
		assertEquals("本日伺います", ((TextView) again.findViewById(R.id.sms_nameText)).getText().toString());
	}

	@Test
	public void smsRefusesAnEmptyMessage() {
		Client c = client("青木", "ｱｵｷ");
		c.setTel("09012345678");
		Activity sms = Robolectric.buildActivity(SmsActivity.class,
				new Intent().putExtra("tb_client", c)).setup().get();
		sms.findViewById(R.id.print).performClick();
		assertEquals("入力されていません", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestDialog());	// no 送信しますか？, so nothing is sent
	}

	@Test
	public void clientMapHandsTheAddressToTheMapApp() {
		Activity map = Robolectric.buildActivity(ClientMapActivity.class,
				new Intent().putExtra("address", "大阪市北区1-2")).setup().get();
		Intent geo = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		assertEquals("geo:0,0?q=" + Uri.encode("大阪市北区1-2"), geo.getData().toString());
	}
}
