/*
 * Uploads the backup archive to the configured server by FTP. onCreate loads the FTP settings from
 * the settings table and shows a progress dialog. run then checks its preconditions on a worker
 * thread and sends the file. Finally the handler turns the resulting status code into an alert
 * title on the UI thread.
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

import nss.gaiko.R;
import nss.gaiko.com.FtpLib;
import nss.gaiko.db.KankyoDao;

public class AlertDialogBakExport extends Activity implements Runnable {

	private static final String TAG = "AlertDialogBakExport";

	private ProgressDialog progressDialog;
	private Long shop_id = null;
	private String domain = null;
	private String user = null;
	private String password = null;
	private int ftp_mode = 0;
	/**
	 * run sets 901 when the backup file is missing, 101, 102 or 103 for an empty domain, user or
	 * password, and 201 when the transfer throws; it stays 0 on success.
	 */
	private int status = 0;
	private String err_msg = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 環境設定テーブルからデータを取得
		KankyoDao kankyodao = new KankyoDao(this);
		shop_id = kankyodao.getShop_id();
		domain = kankyodao.getDomain();
		user = kankyodao.getUser();
		password = kankyodao.getPassword();
		ftp_mode = kankyodao.getFtp_mode();

		// ////////////////////////////////////////////////////////////////////////////////
		// プログレスダイアログ表示
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("エクスポート中");
		progressDialog.setMessage("データエクスポート中・・・");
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

		boolean result = true;

		// *****************************************************************************
		// ftpデータエクスポート
		// *****************************************************************************
		{
			// FTP SDカード内部のファイル取得用パス生成
			String Path = Environment.getExternalStorageDirectory().getPath() + "/";
			// The same CleanData plus app_no zip the backup screen writes; e.g. app_no 3 looks for
			// CleanData3.zip at the storage root.
			File dirs = new File(Path + "/CleanData" + getString(R.string.app_no) + ".zip");

			if (dirs.exists() == false) {
				status = 901;
			} else {
				// Settings are checked in the order domain, user, password, so only the first
				// empty one is reported.
				if (domain.length() == 0) {
					status = 101;
				} else if (user.length() == 0) {
					status = 102;
				} else if (password.length() == 0) {
					status = 103;
				} else {
					FtpLib ftplib = new FtpLib();
					try {
						// Port 21 is fixed; the remote file gets the same name as the local
						// archive, and ftp_mode is passed through unchanged.
						ftplib.sendFile(domain, 21,
								user, password,
								ftp_mode, "CleanData" + getString(R.string.app_no) + ".zip",
								Path + "/CleanData" + getString(R.string.app_no) + ".zip");
					} catch (Exception e) {
						e.printStackTrace();
						// err_msg may be null, in which case the handler falls back to a generic
						// connection message.
						err_msg = e.getMessage();
						result = false;
					}
					if (result == false) {
						status = 201;
					}
				}
			}
		}

		// ステータス表示
		handler.sendEmptyMessage(0);
	}

	// ステータスメッセージ表示
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(AlertDialogBakExport.this);
			// status is written only by run before the message is sent, so it is final when read
			// here.
			switch (status) {
				case 1:
					builder.setTitle("ホストで前回の送信データが処理されていません");
					break;
				case 101:
					builder.setTitle("ドメイン名が設定されていません");
					break;
				case 102:
					builder.setTitle("ユーザー名が設定されていません");
					break;
				case 103:
					builder.setTitle("パスワードが設定されていません");
					break;
				case 901:
					builder.setTitle("パックアップがされていません");
					break;
				case 201:
					if (err_msg == null) {
						builder.setTitle("ドメインに接続できませんでした");
					} else {
						builder.setTitle(err_msg);
					}
					break;
				default:
					// Reached with status 0, after a transfer that threw nothing.
					builder.setTitle("データエクスポートが完了しました");
					break;
			}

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
			progressDialog.dismiss();
		}
	};

}
