/*
 * Re-sends the stored backup zip for one send-history entry to the configured FTP host, then, if
 * enabled, asks that host to build CSV data. onCreate reads the Sendrireki extra and the FTP
 * settings from KankyoDao, shows a progress dialog and starts run on a worker thread. run checks,
 * in order, that the backup file exists and that the domain, user and password are non-empty. It
 * then lists the server's files and uploads the backup as data.zip only if no data.zip is already
 * there. Each path records a code in status, and sometimes err_msg, then posts once to the
 * handler, which turns the code into the title of a closing dialog on the main thread.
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
import android.util.Log;

import java.io.File;
import java.io.IOException;

import nss.gaiko.R;
import nss.gaiko.com.FtpLib;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Sendrireki;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class AlertDialogReSend extends Activity implements Runnable {
	/* デバッグ用 */
	private final static String TAG = "AlertDialogReSend";

	/* 送信履歴 */
	private Sendrireki sendrireki = null;

	/* プログレスダイアログ */
	private ProgressDialog progressDialog;

	/* 環境マスタ */
	private Long shop_id = null;
	private String domain = null;
	private String user = null;
	private String password = null;

	/**
	 * Passed through unchanged to FtpLib for both listing and sending.
	 */
	private int ftp_mode = 0;
	/**
	 * A value of 1 enables the HTTP request after a successful upload.
	 */
	private int cloud_siyo = 0;

	/* 処理結果 */
	private int status = 0;

	/* エラーメッセージ */
	private String err_msg = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 送信履歴取得
		this.sendrireki = (Sendrireki) getIntent().getSerializableExtra(
				"tb_sendrireki");

		// 環境マスタ(shop_id)
		KankyoDao kankyoDao = new KankyoDao(this);
		this.shop_id = kankyoDao.getShop_id();

		// 環境マスタ(待受ドメイン)
		this.domain = kankyoDao.getDomain();

		// 環境マスタ(ユーザー名)
		this.user = kankyoDao.getUser();

		// 環境マスタ(パスワード)
		this.password = kankyoDao.getPassword();

		// FTPモード
		this.ftp_mode = kankyoDao.getFtp_mode();

		// クラウド同期使用
		this.cloud_siyo = kankyoDao.getCloud_siyo();

		// プログレスダイアログ
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setTitle("再送信中");
		this.progressDialog.setMessage("データ再送信中・・・");
		this.progressDialog.setIndeterminate(false);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		this.progressDialog.setMax(100);
		this.progressDialog.incrementProgressBy(0);
		this.progressDialog.setCancelable(true);

		this.progressDialog.show();

		// FTP送信
		Thread th = new Thread(this);
		th.start();
	}

	/**
	 * 送信処理
	 */
	@Override
	public void run() {
		// バックアップ対象ファイル
		String Path = Environment.getExternalStorageDirectory().getPath()
				+ "/CleanBak/";
		// The backup name is bak<send_id>_data<app_no>.zip under CleanBak on external storage.
		String bak_zip = "bak" + this.sendrireki.getSend_id() + "_data"
				+ this.getString(R.string.app_no) + ".zip";
		String[] flist = null;

		// The checks stop at the first failure, so only one error code is reported: -1 for a
		// missing backup, 101 for an empty domain, 102 for an empty user, 103 for an empty
		// password.
		if (!new File(Path + bak_zip).exists()) {
			// バックアップデータ無し
			status = -1;
			err_msg = "バックアップデータ(" + bak_zip + ")がありません";

			handler.sendEmptyMessage(0);
		} else if (domain.length() == 0) {
			// 未設定エラー
			status = 101;

			handler.sendEmptyMessage(0);
		} else if (user.length() == 0) {
			// 未設定エラー
			status = 102;

			handler.sendEmptyMessage(0);
		} else if (password.length() == 0) {
			// 未設定エラー
			status = 103;

			handler.sendEmptyMessage(0);
		} else {
			boolean ftp_flg = true;

			FtpLib ftplib = new FtpLib();
			try {
				// Lists the files on port 21; any exception becomes status 201, with the exception
				// message as err_msg.
				flist = ftplib.listFile(domain, 21, user, password, ftp_mode);
			} catch (Exception e) {
				// ファイル一覧取得エラー
				e.printStackTrace();
				err_msg = e.getMessage();
				ftp_flg = false;
			}

			if (!ftp_flg) {
				status = 201;

				handler.sendEmptyMessage(0);
			} else {
				// data.zip確認
				boolean zip_flg = false;
				// A null list counts as having no data.zip, so the upload goes ahead.
				if (flist != null) {
					for (int j = 0; j < flist.length; j++) {
						if (flist[j].equals("data.zip")) {
							zip_flg = true;
							break;
						}
					}
				}

				// A data.zip still on the server means the host has not yet processed the previous
				// upload. Status 1 is reported and nothing is sent, so that file is not
				// overwritten.
				if (ftp_flg && zip_flg) {
					status = 1;

					handler.sendEmptyMessage(0);
				} else {
					ftp_flg = true;

					// FTP接続
					FtpLib ftplib2 = new FtpLib();
					try {
						// FTP>data.zipを送信
						ftplib2.sendFile(domain, 21, user, password,
								ftp_mode, "data.zip", Path + bak_zip);
					} catch (Exception e) {
						// ファイル送信エラー
						e.printStackTrace();
						err_msg = e.getMessage();
						ftp_flg = false;
					}

					if (!ftp_flg) {
						status = 201;

						handler.sendEmptyMessage(0);
					} else {
						// Reached only after a successful upload. The HTTP result is only logged
						// and never changes status, so the dialog reports success even if this
						// request fails.
						if (cloud_siyo == 1) {
							// クラウド同期

							// requestURL
							String requestURL = "http://" + domain + "/nss_gaiko/csv/make_csv.php?shop_id=" + shop_id;

							          DefaultHttpClient client = new DefaultHttpClient();
							          HttpUriRequest method = new HttpGet(requestURL);
							          HttpResponse response;

							          try {
							            // リクエスト送信
							            response = client.execute(method);

							            // ステータスコードを取得
									          StatusLine statusLine = response.getStatusLine();
									          int statusCode = statusLine.getStatusCode();

							     		            if (statusCode == HttpStatus.SC_OK) {
							     		                //成功しました
							     		                Log.i(TAG, "request success");

							     		            } else {
							     		                // 失敗しました
							     		                Log.i(TAG, "request failed");

							     		            }
							          } catch (ClientProtocolException e) {
							            // 例外処理
							            e.printStackTrace();
							          } catch (IOException e) {
							            // 例外処理
							            e.printStackTrace();
							         }
						}

						handler.sendEmptyMessage(0);
					}
				}
			}
		}
	}

	// ハンドラ
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 完了ダイアログ生成
			AlertDialog.Builder builder = new AlertDialog.Builder(
					AlertDialogReSend.this);

			// run never assigns status 0, so the default title appears only after a successful
			// upload, with or without the cloud request.
			switch (status) {
			case -1:
				builder.setTitle(err_msg);
				break;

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

			case 201:
				// err_msg is null here only if the thrown exception carried no message; the
				// generic connection text is used in that case.
				if (err_msg == null) {
					builder.setTitle("ドメインに接続できませんでした");
				} else {
					builder.setTitle(err_msg);
				}
				break;

			default:
				builder.setTitle("データエクスポートが完了しました");

				break;
			}

			// 閉じるボタン
			builder.setNegativeButton("閉じる",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 完了ダイアログを閉じる
							finish();
						}
					});

			// 完了ダイアログ表示
			builder.show();
			progressDialog.dismiss();
		}
	};
}
