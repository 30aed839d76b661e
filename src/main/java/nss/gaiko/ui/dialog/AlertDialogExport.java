/*
 * Exports the handheld's data to an FTP host as a zipped set of CSV files and reports the outcome
 * in a dialog. onCreate copies the connection settings from KankyoDao, shows a horizontal progress
 * dialog and starts run on a worker thread. run does all the file, FTP, database and HTTP work,
 * records a result code in status, and posts an empty message to handler. handler runs on the main
 * thread, picks a dialog title from status and dismisses the progress dialog. After a successful
 * upload, a send-history row may be updated, the zip is backed up, and the AzuHeadDao and
 * AzuDtalDao tables are emptied.
 */
package nss.gaiko.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import nss.gaiko.R;
import nss.gaiko.com.CsvLib;
import nss.gaiko.com.FtpLib;
import nss.gaiko.com.ZipCompresser;
import nss.gaiko.db.AzuDtalDao;
import nss.gaiko.db.AzuHeadDao;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Sendrireki;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class AlertDialogExport extends Activity implements Runnable {

	private static final String TAG = "AlertDialogExport";
	private ProgressDialog progressDialog;
	private Long shop_id = null;
	private String domain = null;
	private String user = null;
	private String password = null;
	private int ftp_mode = 0;
	/**
	 * When this is 1, run asks the server to build its CSVs after a successful upload; any other
	 * value skips that request.
	 */
	private int cloud_siyo = 0;
	
	/**
	 * Result code read by handler: 0 success, 1 data.zip still on the host, 101–103 missing
	 * domain, user or password, 201 FTP list or upload failure. The worker thread writes it before
	 * posting the message.
	 */
	private int status = 0;
	/**
	 * Message of the last FTP exception; when set, it replaces the generic title for status 201.
	 */
	private String err_msg = null;
	/**
	 * The index into this array selects the CSV writer in run's switch. After the upload, the
	 * names are reused to find and delete <name>.csv in the data folder, so the order and length
	 * must stay in step with the switch cases.
	 */
	private String[] tables = {"tb_head", "tb_dtal", "tb_return", "tb_sinki", "tb_route"};
	
	// スレッドからのメッセージを受け取るハンドラ
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This handler is created with the activity, so it runs on the main thread. It reads
			// status only after run posts, and every return path of run posts one message.
			AlertDialog.Builder builder = new AlertDialog.Builder(AlertDialogExport.this);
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
			case 201:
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
			builder.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    				// Closing the result dialog finishes the whole activity.
    				finish();
    			}
    		});
    		builder.show();

			// The progress dialog is dismissed only here, after the result dialog is shown, so it
			// stays up through the whole export.
			progressDialog.dismiss();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 環境設定読込
		KankyoDao kankyodao = new KankyoDao(this);
		// Settings are copied into fields once, before the worker thread starts, so run reads them
		// without going back to KankyoDao.
		this.shop_id = kankyodao.getShop_id();
		this.domain = kankyodao.getDomain();
		this.user = kankyodao.getUser();
		this.password = kankyodao.getPassword();
		this.ftp_mode = kankyodao.getFtp_mode();
		this.cloud_siyo = kankyodao.getCloud_siyo();
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("エクスポート中");
		progressDialog.setMessage("データエクスポート中・・・");
		progressDialog.setIndeterminate(false);
		// Horizontal style with a max of 100; the same dialog object is handed to each CsvLib call
		// during the export.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(0);
		progressDialog.setCancelable(true);
		progressDialog.show();

		// run executes off the main thread because it does network and file I/O; its results come
		// back only through handler.
		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public void run() {
		// Root folder on external storage. The CSVs go into its data/ subfolder, and data.zip is
		// deleted, uploaded and backed up directly under the root.
		String Path = Environment.getExternalStorageDirectory().getPath() + "/" + "CleanData" + "/"; 
		
		boolean ftp_flg = false;
		boolean zip_flg = false;
		String[] flist = null;
		int den_count = 0;

		// Makes sure the data/ subfolder exists before the CSV writers use it.
		File dir = new File(Path + "data/");
        if (!dir.exists()) {
        	dir.mkdirs();
        }

		// The settings are checked in the order domain, user, password. The first empty one sets
		// 101, 102 or 103 and ends the run before any FTP call.
		if (domain.length() == 0) {
			status = 101;
			handler.sendEmptyMessage(0);
			return;
		}
		if (user.length() == 0) {
			status = 102;
			handler.sendEmptyMessage(0);
			return;
		}
		if (password.length() == 0) {
			status = 103;
			handler.sendEmptyMessage(0);
			return;
		}

		ftp_flg = true;
		FtpLib ftplib = new FtpLib();
		try {
			// Lists the host's files over FTP on port 21 to see whether an earlier upload is still
			// waiting. Any exception becomes status 201 carrying its message.
			flist = ftplib.listFile(this.domain, 21, this.user, this.password, this.ftp_mode);
		} catch (Exception e1) {
			e1.printStackTrace();
			err_msg = e1.getMessage();
			ftp_flg = false;
		}
		
		if (!ftp_flg) {
			status = 201;
			handler.sendEmptyMessage(0);
			return;
		}
		
		// A null listing counts as no data.zip, so the export goes ahead.
		if (flist != null) {
			for (int i = 0; i < flist.length; i++) {
				// The match is exact, so only a file named exactly data.zip blocks the export.
				if (flist[i].equals("data.zip")) {
					zip_flg = true;
					break;
				}
			}
		}

		// ftp_flg is always true at this point, so the export runs only when data.zip was not
		// found; otherwise the else branch reports status 1.
		if (!ftp_flg || !zip_flg) {
			CsvLib csvlib = new CsvLib(Path);
			// Removes any leftover local data.zip from the root folder before a new one is built.
			csvlib.Delete("data.zip", this.progressDialog);

			for (int i = 0; i < tables.length; i++) {
				switch (i) {
				case 0:
					csvlib = new CsvLib(Path + "data/");
					// Only the head writer's return value is kept; den_count later decides whether
					// send history is written.
					den_count = csvlib.WriteCSV_AzuHead(this, this.progressDialog);
					break;
				case 1:
					csvlib = new CsvLib(Path + "data/");
					csvlib.WriteCSV_AzuDtal(this, this.progressDialog);
					break;
				case 2:
					csvlib = new CsvLib(Path + "data/");
					csvlib.WriteCSV_Tagrireki(this, this.progressDialog);
					break;
				case 3:
					csvlib = new CsvLib(Path + "data/");
					csvlib.WriteCSV_Client(this, this.progressDialog);
					break;
				case 4:
					csvlib = new CsvLib(Path + "data/");
					csvlib.WriteCSV_Route(this, this.progressDialog);
					break;
				}
			}
			File Folder = new File(Path + "data/"); 
			ZipCompresser zcomp = new ZipCompresser(Folder);
			// Compresses the data/ folder; the upload below sends Path + data.zip under the remote
			// name data.zip.
			zcomp.archive();
			
			ftp_flg = true;
			FtpLib ftplib2 = new FtpLib();
			try {
				// If the upload fails, ftp_flg becomes false. That skips the history, the backup
				// and the local deletes, leaves the tables untouched for another try, and ends
				// with status 201.
				ftplib2.sendFile(this.domain, 21, this.user, this.password, this.ftp_mode, "data.zip", Path + "data.zip");
			} catch (Exception e) {
				e.printStackTrace();
				err_msg = e.getMessage();
				ftp_flg = false;
			}
			
			if (ftp_flg) {
				// History and backup happen only when the head CSV reported rows. An upload with
				// zero rows still clears the local tables.
				if (den_count > 0) {
					// 送信履歴データ更新
					Sendrireki rireki = new Sendrireki();
					
					// getNext_id picks an existing slot to overwrite. Sendrireki_Update only
					// updates rows and never inserts, so an id with no matching row records no
					// history.
					rireki.setSend_id(getNext_id());
					// Date and time are kept as fixed-width digit strings (yyyyMMdd, HHmmss) so
					// getNext_id can order rows by comparing the concatenated text.
					rireki.setSend_date(new SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
					rireki.setSend_time(new SimpleDateFormat("HHmmss").format(new java.util.Date()));
	
					// Must run before azudao2.all_delete below, because it reads the first and
					// last rows of tb_azudtal.
					getStartEnd(rireki);
					rireki.setDen_count((long) den_count);
					
					Sendrireki_Update(rireki);
					
					CsvLib csvlib2 = new CsvLib(Path);
					try {
						// Keeps a copy of the uploaded zip in CleanBak, named with the send id and
						// the app_no string resource. A failed copy is only printed and does not
						// change the result.
						csvlib2.copyTransfer(
								Path + "data.zip",
								Environment.getExternalStorageDirectory().getPath() + "/" + "CleanBak" + "/" +
								"bak" + String.valueOf(rireki.getSend_id()) + "_" + "data" + getString(R.string.app_no) + "." + "zip");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				csvlib = new CsvLib(Path);
				csvlib.Delete("data.zip", this.progressDialog);
				
				AzuHeadDao azudao1 = new AzuHeadDao(this);
				// The local tables are cleared only after the upload succeeded.
				azudao1.all_delete();
				
				AzuDtalDao azudao2 = new AzuDtalDao(this);
				azudao2.all_delete();
				
				SinkiKbnClear();
			}
			if (!ftp_flg) {
				status = 201;
				handler.sendEmptyMessage(0);
				return;
			}

			boolean[] flgs = new boolean[tables.length];
			for (int i = 0; i < flgs.length; i++) {
				flgs[i] = false;
			}
			
			// The existence flags are all filled first, then only the CSV files that exist are
			// deleted.
			for (int i = 0; i < tables.length; i++) {
				File file = new File(Path + "data/" + tables[i] + ".csv");
				flgs[i] = file.exists();
			}

			for (int i = 0; i < tables.length; i++) {
				if (flgs[i]) {
					csvlib = new CsvLib(Path + "data/");
					csvlib.Delete(tables[i] + ".csv", this.progressDialog);
				}
			}
			
			// サーバー側のCSV作成処理を呼ぶ
			if (this.cloud_siyo == 1) {
				// Asks the server to build its CSVs for this shop. The response code is only
				// logged and network errors are only printed, so neither changes status, and the
				// dialog still reports success.
				String uri = "http://" + this.domain + "/nss_gaiko/csv/make_csv.php?shop_id=" + this.shop_id;
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpUriRequest method = new HttpGet(uri);
				try {
					HttpResponse response = httpClient.execute(method);
					if (response.getStatusLine().getStatusCode() == 200) {
						Log.i("tag", "request success");
					} else {
						Log.i("tag", "request failed");
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			// data.zip is still on the host, so nothing is written, uploaded or cleared.
			status = 1;
			handler.sendEmptyMessage(0);
			return;
		}

		// Reached only on the success path, with status still 0, which handler shows as export
		// completed.
		handler.sendEmptyMessage(0);
	}
	
	// 新規客区分クリア
	private void SinkiKbnClear() {
		// Counts tb_client rows with a nonzero kbn and, only if there are any, resets them all to
		// 0 in one transaction. run calls this after a successful upload.
		Long rec = 0L;
		// DatabaseOpenHelper を作成する
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			String sql = "select count(*) from tb_client where kbn != 0";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			// The loop body runs at most once: it reads the single count row and breaks.
			while (cursor.isAfterLast() == false) {
				rec = cursor.getLong(0);
				break;
			}

			if (rec > 0) {
				db.beginTransaction();
				try {
					final String clear_sql = "update tb_client set kbn = 0 where kbn != 0;";
					SQLiteStatement clear_stmt = db.compileStatement(clear_sql);
					clear_stmt.execute();

					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
		} finally {
			db.close();
		}
	}
	
	// 次回のid取得
	private Long getNext_id() {
		// Treats tb_sendrireki as a fixed set of reused slots. It finds the id of the row with the
		// newest send_date+send_time and returns the next id, wrapping to 1 when that id is also
		// the largest. Example: ids 1–5 with 5 newest gives 1; with 2 newest gives 3.
		Long send_id_max = 0L;
		String sql = "";
		Cursor cursor = null;

		String wk_send_datetime = "";
		Long send_id = 0L;
		Long sort_id = 0L;
		
		// DatabaseOpenHelper を作成する
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			sql = "select max(send_id) from tb_sendrireki";
			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				send_id_max = cursor.getLong(0);
				break;
			}
			
			sql = "select send_id, send_date, send_time from tb_sendrireki";
			sql = sql + " order by send_id";
			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				String send_datetime = cursor.getString(1) + cursor.getString(2); 
				// The string compare is chronological because both parts are fixed-width digits.
				// Rows are read in send_id order, so the strict > keeps the lowest send_id among
				// equal timestamps.
				if (send_datetime.compareTo(wk_send_datetime) > 0) {
					send_id = cursor.getLong(0);
					wk_send_datetime = send_datetime;
				}
				cursor.moveToNext();
			}
			
		} finally {
			db.close();
		}
		
		// 日付が一番新しい履歴のIDがIDの最大値と同じならばID値は１に
		if (send_id.longValue() == send_id_max.longValue()) {
			send_id = 1L;
		} else {
			send_id = send_id + 1L;
		}

		return send_id;
	}
	
	// 送信履歴データ更新
	private void Sendrireki_Update(Sendrireki rireki) {
		// DatabaseOpenHelper を作成する
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			db.beginTransaction();
			try {
				// Overwrites every field of the slot whose send_id matches, inside a transaction.
				final String sql1 = "update tb_sendrireki set send_date = ?, send_time = ?, den_no1 = ?, den_no2 = ?, den_date1 = ?, den_date2 = ?, den_time1 = ?, den_time2 = ?, tag_no1 = ?, tag_no2 = ?, den_count = ? where send_id = ?;";
				SQLiteStatement stmt = db.compileStatement(sql1);
				stmt.bindString(1, rireki.getSend_date());
				stmt.bindString(2, rireki.getSend_time());
				stmt.bindLong(3, rireki.getDen_no1());
				stmt.bindLong(4, rireki.getDen_no2());
				stmt.bindString(5, rireki.getDen_date1());
				stmt.bindString(6, rireki.getDen_date2());
				stmt.bindString(7, rireki.getDen_time1());
				stmt.bindString(8, rireki.getDen_time2());
				stmt.bindLong(9, rireki.getTag_no1());
				stmt.bindLong(10, rireki.getTag_no2());
				stmt.bindLong(11, rireki.getDen_count());
				stmt.bindLong(12, rireki.getSend_id());

				stmt.execute();

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			db.close();
		}
	}

	/**
	 * Fills the range fields of sendrireki from tb_azudtal in den_no, den_gyo order. den_no1,
	 * den_date1 and den_time1 come from the first row, and den_no2, den_date2 and den_time2 from
	 * the last. tag_no1 takes the first nonzero tag_no seen while it still reads 0, and tag_no2
	 * the last nonzero tag_no. With no rows, nothing is set.
	 */
	private void getStartEnd(Sendrireki sendrireki) {
		String sql = "";
		int den_count = 0;

		// DatabaseOpenHelper を作成する
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			sql = "select den_no, den_date, den_time, tag_no from tb_azudtal";
			sql = sql + " order by den_no, den_gyo";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				// This den_count only marks the first row; it is not the value stored in the
				// history.
				if (den_count == 0) {
					sendrireki.setDen_no1(cursor.getLong(0));
					sendrireki.setDen_date1(cursor.getString(1));
					sendrireki.setDen_time1(cursor.getString(2));
				}
				if (sendrireki.getTag_no1() == 0 && cursor.getLong(3) != 0) {
					sendrireki.setTag_no1(cursor.getLong(3));
				}
				sendrireki.setDen_no2(cursor.getLong(0));
				sendrireki.setDen_date2(cursor.getString(1));
				sendrireki.setDen_time2(cursor.getString(2));
				if (cursor.getLong(3) != 0) {
					sendrireki.setTag_no2(cursor.getLong(3));
				}
				den_count = den_count + 1;
				cursor.moveToNext();
			}
		} finally {
			db.close();
		}
	}
	
}
