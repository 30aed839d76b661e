/*
 * Rebuilds chosen groups of local database tables on a worker thread behind a progress dialog,
 * then reports that it is done. onCreate reads the boolean array "keys" from the launching intent.
 * run walks that array, and for each true index rebuilds a group: index 0 covers tb_azuhead,
 * tb_azudtal and tb_azutemp, and index 1 covers tb_tagrireki. Other indexes match no case and are
 * skipped. The handler then shows a completion alert and dismisses the progress dialog.
 */
package nss.gaiko.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import nss.gaiko.db.DatabaseOpenHelper;

public class AlertDialogClear extends Activity implements Runnable {
	/**
	 * Position i selects table group i; the array comes straight from the caller's intent.
	 */
	private boolean[] keys = null;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 前画面からパラメータを受け取る
		keys = getIntent().getBooleanArrayExtra("keys");

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("クリア中");
		progressDialog.setMessage("データクリア中・・・");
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
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		for (int i=0; i<keys.length; i++) {
			if (keys[i] == true) {
				switch(i){
					case 0:
						DatabaseOpenHelper databaseopen = new DatabaseOpenHelper(this);
						// Each table is dropped only when table_check reports that it exists, and
						// its create call runs either way, so the table is present once the case
						// finishes.
						if(databaseopen.table_check(db, "tb_azuhead") == true){
							databaseopen.dropAzuHead(db);
						}
						databaseopen.createAzuHead(db);
						if(databaseopen.table_check(db, "tb_azudtal") == true){
							databaseopen.dropAzuDtal(db);
						}
						databaseopen.createAzuDtal(db);
						if(databaseopen.table_check(db, "tb_azutemp") == true){
							databaseopen.dropAzuTemp(db);
						}
						databaseopen.createAzuTemp(db);
						break;

					case 1:
						databaseopen = new DatabaseOpenHelper(this);
						if(databaseopen.table_check(db, "tb_tagrireki") == true){
							databaseopen.dropTag(db);
						}
						databaseopen.createTagrireki(db);
						break;
				}
			}
		}
		// Posted once, after all selected groups are handled; the handler sets the same completion
		// title every time.
		handler.sendEmptyMessage(0);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AlertDialogClear.this);
			builder.setTitle("データクリアが完了しました");
			builder.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which){
					// 画面を閉じる
					finish();
				}

			});
			builder.show();
			// プログレスバーを閉じる
			progressDialog.dismiss();
		}
	};
}
