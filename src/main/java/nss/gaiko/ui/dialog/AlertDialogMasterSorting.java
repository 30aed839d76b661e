/*
 * Cleans up five master tables on a background thread while a horizontal progress dialog shows how
 * far each pass has got. onCreate shows the dialog and starts a thread on this activity. run then
 * calls the route, teiban, tanka, itumono and dengon clean-ups in that fixed order; each opens its
 * own database helper and resets the shared progress bar to zero for each pass. Rows whose
 * client_id or product_id no longer appears in tb_client or tb_product are deleted, and tb_route
 * is also rebuilt through wk_route to drop duplicates and renumber route_jun. When every pass has
 * finished, run posts to the handler, which shows the completion dialog on the main thread; that
 * dialog's button closes the activity.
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
import android.os.Handler;
import android.os.Message;

import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.KankyoDao;

public class AlertDialogMasterSorting extends Activity implements Runnable {

	private ProgressDialog progressDialog;

	private Long Shop_id = (long) 0;

	// 処理するテーブル(マスタ)
	private String tables[] = { "tb_route", "tb_teiban", "tb_tanka", "tb_itumono", "tb_dengon"};

	/**
	 * oncreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// shop_id取得
		KankyoDao dao = new KankyoDao(this);
		this.Shop_id = dao.getShop_id();

		// プログレスダイアログ
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setTitle("マスタ整理中");
		this.progressDialog.setMessage("マスタ整理中・・・");
		this.progressDialog.setIndeterminate(false);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Progress is a percentage from 0 to 100; each pass sets it to cnt * 100 / rec_cnt, so 3
		// of 12 rows shows 25.
		this.progressDialog.setMax(100);
		this.progressDialog.incrementProgressBy(0);
		// Cancelling only hides the progress dialog; nothing stops the worker thread, which still
		// posts the completion dialog when it is done.
		this.progressDialog.setCancelable(true);

		this.progressDialog.show();

		// マスタデータ整理
		Thread th = new Thread(this);
		th.start();
	}

	/**
	 * マスタ整理
	 */
	@Override
	public void run() {
		// The tables array only supplies the pass count, which is five; the switch maps each index
		// to its clean-up method. Adding a table therefore needs both a new array entry and a new
		// case.
		for(int i=0;i<tables.length;i++){
			switch(i){
			// ルートマスタ
			case 0:
				// ルートマスタ整理
				RouteSorting();
				break;

				// 定番マスタ
			case 1:
				// 定番マスタ整理
				TeibanSorting();
				break;

				// 単価マスタ
			case 2:
				// 単価マスタ整理
				TankaSorting();
				break;

				// 出入物マスタ
			case 3:
				// 出入物マスタ整理
				ItumonoSorting();
				break;

				// 伝言マスタ
			case 4:
				// 伝言マスタ整理
				DengonSorting();
				break;

			default:
				break;

			}
		}


		// Signals completion; the handler runs on the main thread, where the dialogs must be
		// created and shown.
		handler.sendEmptyMessage(0);
	}

	/**
	 * ハンドラ
	 */
	private Handler handler = new Handler(){
		// The message contents are ignored: any message shows the completion dialog and dismisses
		// the progress dialog.
		public void handleMessage(Message msg){

			// 完了ダイアログ生成
			AlertDialog.Builder builder = new AlertDialog.Builder(AlertDialogMasterSorting.this);
			builder.setTitle("マスタ整理が完了しました");

			// button
			builder.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 完了ダイアログを閉じる
					finish();
				}
			});

			// 完了ダイアログ表示
			builder.show();

			AlertDialogMasterSorting.this.progressDialog.dismiss();
		}
	};

	/**
	 * ルートマスタ整理
	 */
	private void RouteSorting(){
		// wk_route_jun holds the new order number within the current route; during the rebuild,
		// route_id tracks the route of the last inserted row.
		Long route_jun = (long) 0;
		Long wk_route_jun = (long) 0;
		Long route_id = (long) 0;
		Long client_id = (long) 0;

		// DBオブジェクト生成
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();

		int rec_cnt = 0;
		int cnt = 0;

		progressDialog.setProgress(0);

		db.beginTransaction();
		try{
			// EXCEPT yields the distinct client_ids that are in tb_route but absent from
			// tb_client, so each orphaned client is deleted once, which removes all of its route
			// rows.
			String sql = "select client_id from tb_route";
			sql += " EXCEPT";
			sql += " select client_id from tb_client";

			Cursor cursor = db.rawQuery(sql, null);

			rec_cnt = cursor.getCount();

			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				// 得意先マスタに存在しない得意先のID
				client_id = cursor.getLong(0);

				// ルートマスタ削除
				SQLiteStatement sql2 = db.compileStatement("delete from tb_route where client_id = " + client_id.toString() + ";");
				sql2.execute();

				cursor.moveToNext();

				cnt = cnt + 1;

				// The loop body runs only when rec_cnt is positive, so this division never sees
				// zero.
				progressDialog.setProgress(cnt * 100 / rec_cnt);
			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}


		db.beginTransaction();
		try{
			// ワークテーブル削除
			SQLiteStatement sql = db.compileStatement("delete from wk_route;");
			sql.execute();
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}


		progressDialog.setProgress(0);
		cnt = 0;


		db.beginTransaction();
		try{
			// Copies every remaining tb_route row into wk_route in route_id, route_jun order, so
			// tb_route can be cleared and rebuilt from it.
			String sql = "select client_id, route_id, route_jun from tb_route";
			sql += " order by route_id, route_jun";


			Cursor cursor = db.rawQuery(sql, null);

			rec_cnt = cursor.getCount();

			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				client_id = cursor.getLong(0);
				route_id = cursor.getLong(1);
				route_jun = cursor.getLong(2);


				SQLiteStatement sql2 = db.compileStatement("insert into wk_route values (?,?,?);");
				sql2.bindLong(1, client_id);
				sql2.bindLong(2, route_id);
				sql2.bindLong(3, route_jun);

				sql2.executeInsert();

				cursor.moveToNext();

				cnt = cnt + 1;

				progressDialog.setProgress(cnt * 100 / rec_cnt);

			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}


		// The outer transaction makes clearing tb_route and re-inserting its rows one unit. With
		// Android's nested transactions, the inner block's commit only takes effect when this
		// outer one ends successfully, so a failure during the rebuild also rolls back the delete.
		db.beginTransaction();
		try{
		db.beginTransaction();
		try{
			// ルートマスタ削除
			SQLiteStatement sql = db.compileStatement("delete from tb_route;");
			sql.execute();
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}


		progressDialog.setProgress(0);
		cnt = 0;
		// Resetting route_id to 0 makes the first inserted row start its route at 1: either its
		// route differs and wk_route_jun is set to 1, or its route is 0 and 0 is incremented to 1.
		route_id = (long) 0;
		wk_route_jun = (long) 0;

		// 重複データを削除する

		String sql = "select client_id, route_id, route_jun from wk_route";
		sql += " order by route_id, route_jun";

		Cursor cursor = db.rawQuery(sql, null);

		rec_cnt = cursor.getCount();

		cursor.moveToFirst();
		while(!cursor.isAfterLast()){

			int ret_count = 0;

			// Counts the rows already re-inserted for this client and route. A non-zero count
			// means the client appeared earlier in the same route, so this later duplicate is
			// dropped.
			String sql1 = "select count(*) from tb_route";
			sql1 += " where client_id = " + cursor.getLong(0);
			sql1 += "   and route_id = " + cursor.getLong(1);

			Cursor cursor1 = db.rawQuery(sql1, null);

			cursor1.moveToFirst();
			if(!cursor1.isAfterLast()){
				ret_count = cursor1.getInt(0);
			}
			cursor1.close();

			// Renumbers route_jun consecutively from 1 within each route, relying on the order by
			// route_id. For example, route 1 with jun 3, 7, 9 and route 2 with jun 5 become 1, 2,
			// 3 and 1. Skipped duplicates do not advance the counter, so no gaps appear.
			if(ret_count == 0){
				if (cursor.getLong(1) == route_id) {
					wk_route_jun++;
				} else {
					wk_route_jun = (long) 1;
				}
				client_id = cursor.getLong(0);
				route_id = cursor.getLong(1);
				route_jun = cursor.getLong(2);

				SQLiteStatement sql2 = db.compileStatement("insert into tb_route values (?,?,?);");
				sql2.bindLong(1, client_id);
				sql2.bindLong(2, route_id);
				// The renumbered wk_route_jun is stored, not the original route_jun read above.
				sql2.bindLong(3, wk_route_jun);

				sql2.executeInsert();
			}


			cursor.moveToNext();

			cnt = cnt + 1;

			progressDialog.setProgress(cnt * 100 / rec_cnt);

		}
		db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
	}

	/**
	 * 定番マスタ整理
	 */
	private void TeibanSorting(){
		Long product_id = (long) 0;

		// DBオブジェクト生成
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();

		int rec_cnt = 0;
		int cnt = 0;

		progressDialog.setProgress(0);

		db.beginTransaction();
		try{
			// Same orphan pattern by product: each product_id in tb_teiban that is missing from
			// tb_product is deleted.
			String sql = "select product_id from tb_teiban";
			sql += " EXCEPT";
			sql += " select product_id from tb_product";

			Cursor cursor = db.rawQuery(sql, null);

			rec_cnt = cursor.getCount();

			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				product_id = cursor.getLong(0);

				// 定番マスタ削除
				SQLiteStatement sql2 = db.compileStatement("delete from tb_teiban where product_id = " + product_id.toString() + ";");
				sql2.execute();

				cursor.moveToNext();

				cnt = cnt + 1;

				progressDialog.setProgress(cnt * 100 / rec_cnt);

			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
	}

	/**
	 * 単価マスタ整理
	 */
	private void TankaSorting(){
		Long product_id = (long) 0;
		Long client_id = (long) 0;

		// DBオブジェクト生成
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();

		int rec_cnt = 0;
		int cnt = 0;

		progressDialog.setProgress(0);

		db.beginTransaction();
		try{
			// tb_tanka is cleaned in two passes, first by client and then by product, each with
			// its own transaction and its own progress run from 0 to 100.
			String sql = "select client_id from tb_tanka";
			sql += " EXCEPT";
			sql += " select client_id from tb_client";

			Cursor cursor = db.rawQuery(sql, null);

			rec_cnt = cursor.getCount();

			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				client_id = cursor.getLong(0);

				// 単価マスタ削除
				SQLiteStatement sql2 = db.compileStatement("delete from tb_tanka where client_id = " + client_id.toString() + ";");
				sql2.execute();

				cursor.moveToNext();

				cnt = cnt + 1;

				progressDialog.setProgress(cnt * 100 / rec_cnt);

			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}


		progressDialog.setProgress(0);
		cnt = 0;

		db.beginTransaction();
		try{
			String sql = "select product_id from tb_tanka";
			sql += " EXCEPT";
			sql += " select product_id from tb_product";

			Cursor cursor = db.rawQuery(sql, null);

			rec_cnt = cursor.getCount();

			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				product_id = cursor.getLong(0);

				// 単価マスタ削除
				SQLiteStatement sql2 = db.compileStatement("delete from tb_tanka where product_id = " + product_id.toString() + ";");
				sql2.execute();

				cursor.moveToNext();

				cnt = cnt + 1;

				progressDialog.setProgress(cnt * 100 / rec_cnt);

			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
	}

	/**
	 * 出入物マスタ整理
	 */
	private void ItumonoSorting(){
		Long product_id = (long) 0;
		Long client_id = (long) 0;

		// DBオブジェクト生成
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();

		int rec_cnt = 0;
		int cnt = 0;

		progressDialog.setProgress(0);

		db.beginTransaction();
		try{
			// Same two-pass cleanup as tb_tanka: orphaned clients first, then orphaned products.
			String sql = "select client_id from tb_itumono";
			sql += " EXCEPT";
			sql += " select client_id from tb_client";

			Cursor cursor = db.rawQuery(sql, null);

			rec_cnt = cursor.getCount();

			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				// 得意先マスタに存在しない得意先のID
				client_id = cursor.getLong(0);

				// 出入物マスタ削除
				SQLiteStatement sql2 = db.compileStatement("delete from tb_itumono where client_id = " + client_id.toString() + ";");
				sql2.execute();

				cursor.moveToNext();

				cnt = cnt + 1;

				progressDialog.setProgress(cnt * 100 / rec_cnt);

			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}


		progressDialog.setProgress(0);
		cnt = 0;

		db.beginTransaction();
		try{
			String sql = "select product_id from tb_itumono";
			sql += " EXCEPT";
			sql += " select product_id from tb_product";

			Cursor cursor = db.rawQuery(sql, null);

			rec_cnt = cursor.getCount();

			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				product_id = cursor.getLong(0);

				// 出入物マスタ削除
				SQLiteStatement sql2 = db.compileStatement("delete from tb_itumono where product_id = " + product_id.toString() + ";");
				sql2.execute();

				cursor.moveToNext();

				cnt = cnt + 1;

				progressDialog.setProgress(cnt * 100 / rec_cnt);
			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
	}

	/**
	 * 伝言マスタ整理
	 */
	private void DengonSorting(){
		Long client_id = (long) 0;

		// DBオブジェクト生成
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();

		int rec_cnt = 0;
		int cnt = 0;

		progressDialog.setProgress(0);

		db.beginTransaction();
		try{
			// For tb_dengon only client references are checked.
			String sql = "select client_id from tb_dengon";
			sql += " EXCEPT";
			sql += " select client_id from tb_client";

			Cursor cursor = db.rawQuery(sql, null);

			rec_cnt = cursor.getCount();

			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				client_id = cursor.getLong(0);

				// 伝言マスタ削除
				SQLiteStatement sql2 = db.compileStatement("delete from tb_dengon where client_id = " + client_id.toString() + ";");
				sql2.execute();

				cursor.moveToNext();

				cnt = cnt + 1;

				progressDialog.setProgress(cnt * 100 / rec_cnt);
			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
	}
}
