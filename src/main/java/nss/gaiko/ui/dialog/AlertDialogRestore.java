/*
 * Restores the app's data from a backup archive on external storage, showing a horizontal progress
 * dialog while a background thread does the work. onCreate reads a shop id through KankyoDao,
 * shows the dialog and starts run() on a new thread. run copies a numbered zip to a fixed
 * CleanData.zip and unzips it. It then calls one InportLib import per entry of tables, in array
 * order, and deletes each table's CSV through CsvLib. The thread reports back through handler with
 * 0 for success or 1 when the copy or unzip fails.
 */
package nss.gaiko.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

import nss.gaiko.R;
import nss.gaiko.com.CsvLib;
import nss.gaiko.com.InportLib;
import nss.gaiko.com.ZipDecompresser;
import nss.gaiko.db.KankyoDao;

/** バックアップデータからの復旧 */
public class AlertDialogRestore extends Activity implements Runnable {

	/**
	 * Created in onCreate before the worker thread starts; the import calls, the CSV deletions and
	 * the handler all use this same dialog.
	 */
	private ProgressDialog progressDialog;

	private Long Shop_id = 0l;

	/**
	 * Sets the import order through the switch in run, where each index picks one importer. It
	 * also names the CSV files deleted afterwards, as each entry plus ".csv". A new table needs
	 * both an entry here and a case with the same index, or it is only deleted and never imported.
	 */
	private String[] tables = { "tb_shop", "tb_azuhead", "tb_azudtal",
			"tb_tagrireki", "tb_routemei", "tb_route", "tb_teiban",
			"tb_client", "tb_fuzai", "tb_iro", "tb_gara", "tb_cate",
			"tb_product", "tb_tanka", "tb_itumono", "tb_nokanri", "tb_kankyo",
			"tb_word", "tb_dengon", "tb_sendrireki", "tb_sms" };

	// ハンドラ
	private Handler handler = new Handler() {
		// Runs on the thread that created the handler (the activity's main thread), so the worker
		// can trigger UI work by sending a message.
		public void handleMessage(Message msg) {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					AlertDialogRestore.this);
			// A what of 0 is sent only after every import and deletion has run; run sends 1 when
			// the copy or unzip step fails.
			builder.setTitle(msg.what == 0 ? "データ復旧が完了しました"
					: "データ復旧に失敗しました");
			// Closing the result alert finishes the activity, so the screen ends only after the
			// user has seen the outcome.
			builder.setNegativeButton("閉じる",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							finish();
						}
					});
			builder.show();

			// ダイアログを消す
			progressDialog.dismiss();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		KankyoDao dao = new KankyoDao(this);
		// Reads the shop id when the activity is created.
		this.Shop_id = dao.getShop_id();

		// 進捗ダイアログの初期化
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("復旧中");
		progressDialog.setMessage("データ復旧中・・・");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		// Incrementing by 0 leaves the bar at 0 of 100.
		progressDialog.incrementProgressBy(0);
		progressDialog.setCancelable(true);
		progressDialog.show();

		// 復旧スレッドのインスタンス生成
		Thread thread = new Thread(this);
		thread.start();

	}

	// バックアップデータからのDBの復旧
	public void run() {

		// インポート対象ファイルのフォルダPath
		String Path = Environment.getExternalStorageDirectory().getPath()
				+ "/CleanData/";

		// 復旧データのコピー
		CsvLib csvlib = new CsvLib(Path);
		try {
			// Copies the app-numbered archive, built as external storage path + "/CleanData" + the
			// app_no string + ".zip", to a fixed name so the unzip step below can always open
			// "/CleanData.zip".
			csvlib.copyTransfer(
					Environment.getExternalStorageDirectory().getPath()
							+ "/CleanData" + getString(R.string.app_no)
							+ ".zip", Environment.getExternalStorageDirectory()
							.getPath() + "/CleanData.zip");
		} catch (IOException e) {
			e.printStackTrace();
			// Reports failure and returns, so no table is imported when the archive could not be
			// copied.
			handler.sendEmptyMessage(1);
			return;
		}

		// Zipファイルの解凍
		ZipDecompresser decompresser = new ZipDecompresser();
		try {
            File zip = new File(Environment.getExternalStorageDirectory()
                    .getPath() + "/CleanData.zip");
            // Every importer below is built on Path, the "/CleanData/" folder, so the archive's
            // CSV files are read from there.
            decompresser.unzip(zip);
		} catch (ZipException e) {
			e.printStackTrace();
			// A corrupt archive and a read error both end the restore with the same failure
			// message.
			handler.sendEmptyMessage(1);
			return;
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
			return;
		}

		// Each pass runs exactly one case, so the tables are imported one at a time in array
		// order, shop first and sms last.
		for (int i = 0; i < tables.length; i++) {

			switch (i) {

			case 0:// tb_shop

				InportLib inportlib1 = new InportLib(Path);
				// Each importer gets this activity and the shared progress dialog.
				inportlib1.Inport_Shop(this, progressDialog);

				break;

			case 1:// tb_azuhead

				InportLib inportlib2 = new InportLib(Path);
				inportlib2.Inport_AzuHead(this, progressDialog);

				break;

			case 2:// tb_azudtal

				InportLib inportlib3 = new InportLib(Path);
				inportlib3.Inport_AzuDtal(this, progressDialog);

				break;

			case 3:// tb_tagrireki

				InportLib inportlib4 = new InportLib(Path);
				inportlib4.Inport_Tagrireki(this, progressDialog);

				break;

			case 4:// tb_routemei

				InportLib inportlib5 = new InportLib(Path);
				inportlib5.Inport_Routemei(this, progressDialog);

				break;

			case 5:// tb_route

				InportLib inportlib6 = new InportLib(Path);
				inportlib6.Inport_Route(this, progressDialog);

				break;

			case 6:// tb_teiban

				InportLib inportlib7 = new InportLib(Path);
				inportlib7.Inport_Teiban(this, progressDialog);

				break;

			case 7:// tb_client

				InportLib inportlib8 = new InportLib(Path);
				inportlib8.Inport_Client(this, progressDialog);

				break;

			case 8:// tb_fuzai

				InportLib inportlib9 = new InportLib(Path);
				inportlib9.Inport_Fuzai(this, progressDialog);

				break;

			case 9:// tb_iro

				InportLib inportlib10 = new InportLib(Path);
				inportlib10.Inport_Iro(this, progressDialog);

				break;

			case 10:// tb_gara

				InportLib inportlib11 = new InportLib(Path);
				inportlib11.Inport_Gara(this, progressDialog);

				break;

			case 11:// tb_cate

				InportLib inportlib12 = new InportLib(Path);
				inportlib12.Inport_Cate(this, progressDialog);

				break;

			case 12:// tb_product

				InportLib inportlib13 = new InportLib(Path);
				inportlib13.Inport_Product(this, progressDialog);

				break;

			case 13:// tb_tanka

				InportLib inportlib14 = new InportLib(Path);
				inportlib14.Inport_Tanka(this, progressDialog);

				break;

			case 14:// tb_itumono

				InportLib inportlib15 = new InportLib(Path);
				inportlib15.Inport_Itumono(this, progressDialog);

				break;

			case 15:// tb_nokanri

				InportLib inportlib16 = new InportLib(Path);
				inportlib16.Inport_Nokanri(this, progressDialog);

				break;

			case 16:// tb_kankyo

				InportLib inportlib17 = new InportLib(Path);
				inportlib17.Inport_Kankyo(this, progressDialog);

				break;

			case 17:// tb_word

				InportLib inportlib18 = new InportLib(Path);
				inportlib18.Inport_Word(this, progressDialog);

				break;

			case 18:// tb_dengon

				InportLib inportlib19 = new InportLib(Path);
				inportlib19.Inport_Dengon(this, progressDialog);

				break;

			case 19:// tb_sendrireki

				InportLib inportlib20 = new InportLib(Path);
				inportlib20.Inport_Sendrireki(this, progressDialog);

				break;

			case 20:// tb_sms

				InportLib inportlib21 = new InportLib(Path);
				inportlib21.Inport_Sms(this, progressDialog);

				break;

			}

		}

		// Clears indeterminate mode again before the CSV deletions.
		progressDialog.setIndeterminate(false);

		// 配列で組み込んだTABLEに従ってCSVファイルを削除
		for (int i = 0; i < tables.length; i++) {

			CsvLib csvlib1 = new CsvLib(Path);
			// Removes the imported CSV files from the CleanData folder.
			csvlib1.Delete(tables[i] + ".csv", progressDialog);

		}

		// 完了した事をハンドラで伝える
		handler.sendEmptyMessage(0);

	}

}
