/*
 * Backs up the local tables to external storage. onCreate reads the shop id, shows a horizontal
 * progress dialog, and starts run on a worker thread. run exports each table listed in tables
 * through ExportLib, then zips the CleanData folder. It copies the archive to a name that includes
 * the app_no string, then deletes the exported CSV files. The handler shows a success or failure
 * alert on the UI thread, chosen by the message code, and closes the activity when the button is
 * pressed.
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

import nss.gaiko.R;
import nss.gaiko.com.CsvLib;
import nss.gaiko.com.ExportLib;
import nss.gaiko.com.ZipCompresser;
import nss.gaiko.db.KankyoDao;

public class AlertDialogBackup extends Activity implements Runnable {

	private ProgressDialog progressDialog;
	private Long Shop_id = (long) 0;

	/**
	 * Table names in export order. Each index matches a case in run's switch, and each name also
	 * gives the file tables[i].csv that is deleted from CleanData after the copy. Adding a table
	 * therefore needs both an entry here and a matching case there.
	 */
	private String[] tables = { "tb_shop", "tb_azuhead", "tb_azudtal", "tb_tagrireki", "tb_routemei", "tb_route",
			"tb_teiban", "tb_client", "tb_fuzai", "tb_iro", "tb_gara", "tb_cate", "tb_product", "tb_tanka",
			"tb_itumono", "tb_nokanri", "tb_kankyo", "tb_word", "tb_dengon", "tb_sendrireki", "tb_sms", };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 環境設定テーブルからデータを取得
		KankyoDao kankyodao = new KankyoDao(this);
		Shop_id = kankyodao.getShop_id();

		// ////////////////////////////////////////////////////////////////////////////////
		// プログレスダイアログ表示
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("バックアップ中");
		progressDialog.setMessage("データバックアップ中・・・");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(0);
		progressDialog.setCancelable(true);
		progressDialog.show();

		// ////////////////////////////////////////////////////////////////////////////////
		// サブスレッド実行
		// ////////////////////////////////////////////////////////////////////////////////
		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public void run() {

		// バックアップ処理
		for (int i = 0; i < tables.length; i++) {
			switch (i) {
				case 0: {
					// 店舗マスタバックアップ
					ExportLib exportlib = new ExportLib();
					exportlib.Export_Shop(this, progressDialog);
					break;
				}
				case 1: {
					// 伝票ヘッドバックアップ
					ExportLib exportlib = new ExportLib();
					exportlib.Export_AzuHead(this, progressDialog);
					break;
				}
				case 2: {
					// 伝票明細バックアップ
					ExportLib exportlib = new ExportLib();
					exportlib.Export_AzuDtal(this, progressDialog);
					break;
				}
				case 3: {
					// タグ履歴バックアップ
					ExportLib exportlib = new ExportLib();
					exportlib.Export_Tagrireki(this, progressDialog);
					break;
				}
				case 4: {
					ExportLib exportlib = new ExportLib();
					exportlib.Export_Routemei(this, progressDialog);
					break;
				}
				case 5: {
					// ルートマスタバックアップ
					ExportLib exportlib = new ExportLib();
					exportlib.Export_Route(this, progressDialog);
					break;
				}
				case 6: {
					ExportLib exportlib = new ExportLib();
					exportlib.Export_Teiban(this, progressDialog);
					break;
				}
				case 7: {
					// 顧客マスタバックアップ
					ExportLib exportlib = new ExportLib();
					exportlib.Export_Client(this, progressDialog);
					break;
				}
				case 8: {
					ExportLib exportlib = new ExportLib();
					exportlib.Export_Fuzai(this, progressDialog);
					break;
				}
				case 9: {
					// 色マスタバックアップ
					ExportLib exportlib = new ExportLib();
					exportlib.Export_Iro(this, progressDialog);
					break;
				}
				case 10: {
					// 柄マスタバックアップ
					ExportLib exportlib = new ExportLib();
					exportlib.Export_Gara(this, progressDialog);
					break;
				}
				case 11: {
					// カテゴリーマスタバックアップ
					ExportLib exportlib = new ExportLib();
					exportlib.Export_Cate(this, progressDialog);
					break;
				}
				case 12: {
					// 商品マスタバックアップ
					ExportLib exportlib = new ExportLib();
					exportlib.Export_Product(this, progressDialog);
					break;
				}
				case 13: {
					// 単価マスタバックアップ
					ExportLib exportlib = new ExportLib();
					exportlib.Export_Tanka(this, progressDialog);
					break;
				}
				case 14: {
					ExportLib exportlib = new ExportLib();
					exportlib.Export_Itumono(this, progressDialog);
					break;
				}
				case 15: {
					ExportLib exportlib = new ExportLib();
					exportlib.Export_Nokanri(this, progressDialog);
					break;
				}
				case 16: {
					// 環境設定テーブルバックアップ
					ExportLib exportlib = new ExportLib();
					exportlib.Export_Kankyo(this, progressDialog);
					break;
				}
				case 17: {
					// 単語登録テーブルバックアップ
					ExportLib exportlib = new ExportLib();
					exportlib.Export_Word(this, progressDialog);
					break;
				}
				case 18: {
					// 伝言テーブルバックアップ
					ExportLib exportlib = new ExportLib();
					exportlib.Export_Dengon(this, progressDialog);
					break;
				}
				case 19: {
					// 送信履歴テーブルバックアップ
					ExportLib exportlib = new ExportLib();
					exportlib.Export_Sendrireki(this, progressDialog);
					break;
				}
				case 20: {
					// SMS送信履歴テーブルバックアップ
					ExportLib exportlib = new ExportLib();
					exportlib.Export_Sms(this, progressDialog);
					break;
				}
			}
		}

		// 圧縮
		String Path = Environment.getExternalStorageDirectory().getPath()
				+ "/CleanData/";
		// The folder holding the exported CSV files is archived only after every table has been
		// exported.
		File f = new File(Path);
		ZipCompresser za = new ZipCompresser(f);
		za.archive();

		// zipファイル退避
		CsvLib csvlib = new CsvLib(Path);

		try {
			// Copies CleanData.zip at the storage root to CleanData plus the app_no string plus
			// .zip, e.g. app_no 3 gives CleanData3.zip, which is the file AlertDialogBakExport
			// looks for.
			csvlib.copyTransfer(Environment.getExternalStorageDirectory()
					.getPath() + "/CleanData.zip", Environment
					.getExternalStorageDirectory().getPath()
					+ "/CleanData" + getString(R.string.app_no) + ".zip");
		} catch (IOException e) {
			e.printStackTrace();
			// 失敗メッセージ表示
			handler.sendEmptyMessage(1);
			// A failed copy sends code 1 and returns early, so the CSV files are kept and the
			// failure title is shown.
			return;
		}

		progressDialog.setIndeterminate(false);

		// csvファイル削除
		for (int i = 0; i < tables.length; i++) {
			// Deletion runs only after a successful copy, one CSV per table name.
			CsvLib csvlib1 = new CsvLib(Path);
			csvlib1.Delete(tables[i] + ".csv", progressDialog);
		}

		// 完了メッセージ表示
		handler.sendEmptyMessage(0);
	}

	// 完了メッセージ表示
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(AlertDialogBackup.this);
			// what 0 means the copy succeeded and the CSVs were deleted; 1 means the copy threw
			// IOException.
			builder.setTitle(msg.what == 0 ? "バックアップが完了しました" : "バックアップに失敗しました");
			// //////////////////////////////////////////////////////////////////////////////////////////////////
			// //ボタンの作成
			// //////////////////////////////////////////////////////////////////////////////////////////////////
			// ネガティブボタンの設定
			builder.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.show();
			// The progress dialog is dismissed after the result alert is shown.
			progressDialog.dismiss();
		}
	};

}
