package nss.gaiko.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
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
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import nss.gaiko.R;
import nss.gaiko.com.FtpLib;
import nss.gaiko.db.AzuDtal;
import nss.gaiko.db.AzuDtalDao;
import nss.gaiko.db.AzuHead;
import nss.gaiko.db.AzuHeadDao;
import nss.gaiko.db.Client;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.Dengon;
import nss.gaiko.db.DengonDao;
import nss.gaiko.db.Kankyo;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Sendrireki;
import nss.gaiko.db.SendrirekiDao;
import nss.gaiko.db.Tagrireki;
import nss.gaiko.db.TagrirekiDao;
import nss.gaiko.stubs.BackOfficeHost;

/** 日次処理 > データ交換: each job as a user taps it from the launcher, against the back-office stand-in on localhost. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeMenuActivityTest {
	private static File hostDir;
	private static BackOfficeHost host;
	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startHost() throws Exception {
		hostDir = Files.createTempDirectory("backoffice").toFile();
		host = new BackOfficeHost(hostDir, "gaiko", "secret").start();
	}

	@AfterClass
	public static void stopHost() {
		host.stop();
	}

	@Before
	public void settings() throws Exception {
		try (Stream<Path> files = Files.walk(hostDir.toPath())) {
			files.sorted(Comparator.reverseOrder()).filter(f -> !f.equals(hostDir.toPath())).forEach(f -> f.toFile().delete());
		}
		set("domain", 0, "localhost");
		set("user", 0, "gaiko");
		set("password", 0, "secret");
		set("shop_id", 3, "");
	}

	@Test
	public void sendUploadsDataZipAndRecordsTheSendHistory() throws Exception {
		slip(101L, 55L);
		assertEquals("データエクスポートが完了しました", title(run(0)));

		try (ZipFile zip = new ZipFile(new File(hostDir, "data.zip"))) {
			String head = new String(zip.getInputStream(zip.getEntry("tb_head.csv")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(head, head.startsWith("101,\"20250401\",\"103000\","));
		}
		Sendrireki sent = new SendrirekiDao(context).list("send_date desc").get(0);
		assertEquals(Long.valueOf(1), sent.getDen_count());
		assertEquals(Long.valueOf(101), sent.getDen_no1());
		assertEquals(Long.valueOf(55), sent.getTag_no1());
		assertTrue(new File(storage(), "CleanBak/bak" + sent.getSend_id() + "_data1.zip").exists());
		assertEquals(Long.valueOf(0), new AzuHeadDao(context).getCount_AzuHead());
	}

	@Test
	public void sendIsRefusedWhileTheLastDataZipIsStillOnTheHost() throws Exception {
		Files.write(new File(hostDir, "data.zip").toPath(), new byte[] { 1 });
		slip(102L, 56L);
		assertEquals("ホストで前回の送信データが処理されていません", title(run(0)));
		assertEquals(Long.valueOf(1), new AzuHeadDao(context).getCount_AzuHead());
		assertEquals(1, new File(hostDir, "data.zip").length());
	}

	@Test
	public void receiveImportsTheMasterZipAndTakesItFromTheHost() throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(hostDir, "master.zip")))) {
			zip.putNextEntry(new ZipEntry("tb_client.csv"));
			zip.write(("顧客コード,氏名,ふりがな,郵便番号1,郵便番号2,市町村,番地,電話番号,携帯番号,メールアドレス,ルートID,ルート順,税計算,税端数,締め日,前回請求額,締め後売上,今回入金,ポイント,伝言,作成日,作成時間,更新日,更新時間,区分\n"
					+ "7,\"山田 花子\",\"ヤマダ\",\"123\",\"4567\",\"東京都\",\"1-2-3\",\"03-1111-2222\",\"\",\"\",1,1,0,0,20,0,0,0,0,\"\",\"\",\"\",\"\",\"\",0\n"
					+ "8,\"佐藤 一郎\",\"サトウ\",\"123\",\"4568\",\"東京都\",\"4-5-6\",\"03-3333-4444\",\"\",\"\",1,2,0,0,20,0,0,0,0,\"\",\"\",\"\",\"\",\"\",0\n")
					.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals("データインポートが完了しました", title(run(1)));

		ClientDao clients = new ClientDao(context);
		assertEquals(2, clients.list().size());
		assertEquals("山田 花子", clients.load(7L).getSimei());
		assertEquals("ﾔﾏﾀﾞ", clients.load(7L).getKana());
		assertFalse(new File(hostDir, "master.zip").exists());
		try {
			new FtpLib().deleteFile("localhost", 21, "gaiko", "secret", 0, "master.zip");
			fail("a file that is not on the host was reported deleted");
		} catch (Exception e) {
			assertEquals("Can't delete file :master.zip", e.getMessage());
		}
	}

	@Test
	public void receiveIsRefusedWithoutADomainOrWithUnsentSlips() throws Exception {
		set("domain", 0, "");
		assertEquals("ドメイン名が設定されていません", title(run(1)));
		set("domain", 0, "localhost");
		slip(103L, 57L);
		assertEquals("送信するデータがありますので受信できません", title(run(1)));
	}

	@Test
	public void resendPutsThePickedBackupOnTheHostForMakeCsv() throws Exception {
		set("cloud_siyo", 1, "");
		Sendrireki rireki = new SendrirekiDao(context).load("4");
		rireki.setSend_date("20250401");
		rireki.setSend_time("180000");
		rireki.setDen_count(2L);
		new SendrirekiDao(context).update(rireki);
		byte[] bak = "the zip sent on 4/1".getBytes(StandardCharsets.UTF_8);
		Activity menu = exchange();
		Files.write(new File(storage(), "CleanBak/bak4_data1.zip").toPath(), bak);
		shadowOf((ListView) menu.findViewById(R.id.list)).performItemClick(2);
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(pick).clickOnItem(0);
		assertEquals("データエクスポートが完了しました", title(dialog(menu, pick)));

		File[] taken = new File(hostDir, "taken").listFiles();
		assertEquals(1, taken.length);
		assertTrue(taken[0].getName().startsWith("data_3_"));
		assertEquals("the zip sent on 4/1", new String(Files.readAllBytes(taken[0].toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void backupThenRestoreBringsTheTablesBack() throws Exception {
		assertEquals("データ復旧に失敗しました", title(run(4)));	// バックアップがまだない
		slip(104L, 58L);
		tag(58L, 104L);
		assertEquals("バックアップが完了しました", title(run(3)));
		new AzuHeadDao(context).all_delete();
		new AzuDtalDao(context).all_delete();
		new TagrirekiDao(context).all_delete();

		assertEquals("データ復旧が完了しました", title(run(4)));
		assertEquals(Long.valueOf(104), new AzuHeadDao(context).all_list().get(0).getDen_no());
		assertEquals(Long.valueOf(58), new AzuDtalDao(context).all_list().get(0).getTag_no());
		assertEquals(1, new TagrirekiDao(context).list().size());
		assertEquals("localhost", new KankyoDao(context).getDomain());
	}

	@Test
	public void backupSendThenReceiveCarriesTheBackupThroughTheHost() throws Exception {
		exchange();
		File bak = new File(storage(), "CleanData1.zip");
		Files.write(bak.toPath(), "backup of 4/1".getBytes(StandardCharsets.UTF_8));
		assertEquals("データエクスポートが完了しました", title(run(5)));
		assertEquals("backup of 4/1", new String(Files.readAllBytes(new File(hostDir, "CleanData1.zip").toPath()), StandardCharsets.UTF_8));

		bak.delete();
		assertEquals("データインポートが完了しました", title(run(6)));
		assertEquals("backup of 4/1", new String(Files.readAllBytes(bak.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void masterSortingDropsMessagesOfClientsThatAreGone() throws Exception {
		Client client = new ClientDao(context).clearClient();
		client.setClient_id(7L);
		client.setSimei("山田 花子");
		new ClientDao(context).insert(client);
		for (long id : new long[] { 7L, 9L }) {
			Dengon dengon = new DengonDao(context).load(id);
			dengon.setDengon_name("裏口へ");
			new DengonDao(context).save(dengon);
		}
		assertEquals("マスタ整理が完了しました", title(run(8)));
		assertEquals(1, new DengonDao(context).list().size());
		assertEquals("裏口へ", new DengonDao(context).load(7L).getDengon_name());
	}

	@Test
	public void clearEmptiesOnlyWhatIsChosen() throws Exception {
		slip(105L, 59L);
		tag(59L, 105L);
		Activity menu = exchange();
		shadowOf((ListView) menu.findViewById(R.id.list)).performItemClick(7);
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choose.getListView()).performItemClick(0); // 伝票
		choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("データクリアが完了しました", title(dialog(menu, choose)));

		assertEquals(Long.valueOf(0), new AzuHeadDao(context).getCount_AzuHead());
		assertEquals(0, new AzuDtalDao(context).all_list().size());
		assertEquals(1, new TagrirekiDao(context).list().size());
	}

	// 起動画面 > 日次処理 > データ交換（MainActivity が CleanData, CleanBak を作る）
	private Activity exchange() {
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf((ListView) home.findViewById(R.id.list)).performItemClick(2);
		Activity daily = Robolectric.buildActivity(Menu3Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		shadowOf((ListView) daily.findViewById(R.id.list)).performItemClick(4);
		Intent intent = shadowOf(daily).getNextStartedActivity();
		assertEquals(ExchangeMenuActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ExchangeMenuActivity.class, intent).setup().get();
	}

	// 項目を押して確認に OK、開いたダイアログの結果を返す
	private AlertDialog run(int position) throws Exception {
		Activity menu = exchange();
		shadowOf((ListView) menu.findViewById(R.id.list)).performItemClick(position);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return dialog(menu, confirm);
	}

	// 起動されたダイアログ画面を開き、処理スレッドの結果表示を待つ
	private static AlertDialog dialog(Activity menu, AlertDialog before) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertNotNull(next);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Robolectric.buildActivity(cls, next).setup();
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != before && !(d instanceof ProgressDialog)) {
				return d;
			}
			Thread.sleep(20);
		}
		fail("no result from " + cls.getSimpleName());
		return null;
	}

	private static String title(AlertDialog d) {
		return String.valueOf(shadowOf(d).getTitle());
	}

	private void set(String item, long val, String naiyo1) {
		KankyoDao dao = new KankyoDao(context);
		Kankyo kankyo = dao.load(item);
		kankyo.setItem_val(val);
		kankyo.setNaiyo1(naiyo1);
		dao.Save(kankyo);
	}

	private static File storage() {
		return Environment.getExternalStorageDirectory();
	}

	// 預り伝票1枚（明細1行）
	private void slip(Long den_no, Long tag_no) {
		AzuHead head = new AzuHead();
		head.setDen_no(den_no);
		head.setDen_date("20250401");
		head.setDen_time("103000");
		head.setClient_id(7L);
		head.setGokei(1100L);
		new AzuHeadDao(context).insert(head);
		AzuDtal dtal = new AzuDtal();
		dtal.setDen_no(den_no);
		dtal.setDen_gyo(1L);
		dtal.setDen_date("20250401");
		dtal.setDen_time("103000");
		dtal.setClient_id(7L);
		dtal.setTag_no(tag_no);
		dtal.setYotei_date("");
		dtal.setYotei_time("");
		new AzuDtalDao(context).insert(dtal);
	}

	private void tag(Long tag_no, Long den_no) {
		Tagrireki tag = new Tagrireki();
		tag.setTag_no(tag_no);
		tag.setDen_no(den_no);
		tag.setDen_gyo(1L);
		tag.setDen_date("20250401");
		tag.setDen_time("103000");
		tag.setProduct_name("ワイシャツ");
		tag.setYotei_date("");
		tag.setYotei_time("");
		tag.setSiagari_date("");
		tag.setSiagari_time("");
		tag.setHenkyaku_date("");
		tag.setHenkyaku_time("");
		new TagrirekiDao(context).insert(tag);
	}
}
