/*
 * Checks the stored FTP settings, then downloads a backup archive from an FTP host to external
 * storage and reports the outcome in an alert. onCreate reads the domain, user, password and FTP
 * mode through KankyoDao, shows a progress dialog that cannot be cancelled, and starts run on a
 * worker thread. run keeps a result code in status, and any exception text in err_msg, then posts
 * one empty message. The handler turns that code into the alert title, dismisses the progress
 * dialog, and finishes the activity when the close button is pressed.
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

import nss.gaiko.R;
import nss.gaiko.com.FtpLib;
import nss.gaiko.db.KankyoDao;

public class AlertDialogBakInport extends Activity implements Runnable {
	private ProgressDialog progressDialog;
	private String domain = null;
	private String user = null;
	private String password = null;
	private int ftp_mode = 0;
	/**
	 * Result code that run leaves for the handler: 101 to 103 for a missing setting, 201 for an
	 * FTP failure, 1 when the archive is absent on the host, and 0 when the download succeeded.
	 */
	private int status = 0;
	/**
	 * Message of the caught FTP exception; when it is null the handler falls back to a fixed
	 * connect-failure title.
	 */
	private String err_msg =null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KankyoDao dao = new KankyoDao(this);
		domain = dao.getDomain();
		user = dao.getUser();
		password = dao.getPassword();
		ftp_mode = dao.getFtp_mode();

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("インポート中");
		progressDialog.setMessage("データインポート中・・・");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(0);
		progressDialog.setCancelable(false);
		progressDialog.show();

		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public void run() {
		// ファイルパスの生成
		String filePath = Environment.getExternalStorageDirectory().getPath()+"/CleanData/";

		// カレントパスのファイル一覧取得
		String[] flist = null;
		boolean ftp_flg = false;
		boolean zip_flg = false;

		//ドメイン設定チェック
		if (domain.length()==0){
			status = 101;
			handler.sendEmptyMessage(0);
			return;
		}
		//ユーザー設定チェック
		if (user.length()==0){
			status = 102;
			handler.sendEmptyMessage(0);
			return;
		}
		//パスワード設定チェック
		if (password.length()==0){
			status = 103;
			handler.sendEmptyMessage(0);
			return;
		}


		FtpLib ftplib = new FtpLib();
		try {

			// Lists the host's files over the standard FTP control port 21 in the configured mode;
			// exceptions are caught here so the dialog can still report the failure.
			flist = ftplib.listFile(domain,
									21,
									user,
									password,
									ftp_mode);
			ftp_flg = true;
		}catch(Exception e) {
			e.printStackTrace();
			err_msg = e.getMessage();
			ftp_flg = false;
		}

		if (ftp_flg==false) {
			status = 201;
			handler.sendEmptyMessage(0);
			return;
		}

		// ホスト側のzipファイル有無確認
		if (flist != null) for (int j=0; j<flist.length; j++) {
			if (flist[j].equals("CleanData"+getString(R.string.app_no)+".zip")) {
				zip_flg = true;
				break;
			}
		}

		//ホスト側にzipファイルなし
		if (ftp_flg==true && zip_flg==false) {
			status = 1;
			handler.sendEmptyMessage(0);
			return;
		}

		if (ftp_flg==true  && zip_flg==true ) {
			if (zip_flg==true) {
				// データファイルのFTP転送
				FtpLib ftpRetrieve = new FtpLib();
				try {
					// Opens a second connection and saves the archive in the root of external
					// storage under the same file name.
					ftpRetrieve.retrieveFile(domain,
												21,
												user,
												password,
												ftp_mode,
												"CleanData"+getString(R.string.app_no)+".zip",
												Environment.getExternalStorageDirectory().getPath()+"/"+
												"CleanData"+getString(R.string.app_no)+".zip");
					ftp_flg = true;
				}catch(Exception e) {
					e.printStackTrace();
					err_msg = e.getMessage();
					ftp_flg = false;
				}

				if (ftp_flg==false) {
					status = 201;
					handler.sendEmptyMessage(0);
					return;
				}
			}
		}
		// Reached on success with status still 0, so the handler's default branch shows the
		// completion title.
		handler.sendEmptyMessage(0);
	}
	/**
	 * Created while the activity is constructed, so it runs on the main thread and may touch the
	 * UI; the message itself is ignored and only status is read.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AlertDialogBakInport.this);
			switch(status) {
				case 101:
					builder.setTitle("ドメイン名が設定されていません");
					break;
				case 102:
					builder.setTitle("ユーザー名が設定されていません");
					break;
				case 103:
					builder.setTitle("パスワードが設定されていません");
					break;
				case 1:
					builder.setTitle("ホストに受信マスタがありませんでした");
					break;
				case 2:
					builder.setTitle("ホストで前回の送信データが処理されていません");
					break;
				case 3:
					builder.setTitle("送信するデータがありますので受信できません");
					break;
				case 201:
					if (err_msg == null) builder.setTitle("ドメインに接続できませんでした");
					else builder.setTitle(err_msg);
					break;

				default:
					builder.setTitle("データインポートが完了しました");
					break;
			}
			builder.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which){
					// 画面を閉じる
					finish();
				}

			});
			// The alert is shown before the progress dialog is dismissed; the activity stays open
			// until the close button calls finish.
			builder.show();
			// プログレスバーを閉じる
			progressDialog.dismiss();
		}
	};
}
