/*
 * Manages tb_itumono rows, each keyed by a client_id and product_id pair and stamped with
 * update_date and update_time, and joins them with tb_product to list a client's products. Every
 * method opens its own database from the helper and closes it in a finally block. load and delete
 * match both ids together. list1 returns Product objects built by its own getProduct, while load
 * and the list methods build Itumono objects with getItumono.
 */
package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ItumonoDao {
	private DatabaseOpenHelper helper = null;

	public ItumonoDao(Context context) {
		this.helper = new DatabaseOpenHelper(context);
	}

	/**
	 * Adds a row with all four columns as given; no existing row for the pair is checked here.
	 */
	public Itumono insert(Itumono entity) {
		// データベースインスタンスの取得
		Itumono newEntity = null;
		final SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			// 追加・変更する値の設定
			final ContentValues values = new ContentValues();
			values.put(Itumono.COLUMN_CLIENT_ID, entity.getClient_id());
			values.put(Itumono.COLUMN_PRODUCT_ID, entity.getProduct_id());
			values.put(Itumono.COLUMN_UPDATE_DATE, entity.getUpdate_date());
			values.put(Itumono.COLUMN_UPDATE_TIME, entity.getUpdate_time());
			// 新規追加
			db.insert(Itumono.TABLE_NAME, null, values);
		} finally {
			// データベースのクローズ処理
			db.close();
		}
		return newEntity;
	}

	/**
	 * Removes only the row whose client_id and product_id both equal the entity's; other products
	 * of the same client stay.
	 */
	public void delete(Itumono entity) {
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			// 削除実行
			db.delete(Itumono.TABLE_NAME, 
					Itumono.COLUMN_CLIENT_ID + "=? and " + Itumono.COLUMN_PRODUCT_ID + "=?",
					new String[] { String.valueOf(entity.getClient_id()), String.valueOf(entity.getProduct_id()) });
		} finally {
			// データベースのクローズ処理
			db.close();
		}
	}

	public void all_delete() {
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			// 削除実行
			db.delete(Itumono.TABLE_NAME, null, null);
		} finally {
			// データベースのクローズ処理
			db.close();
		}
	}

	public Itumono load(Long client_id, Long product_id) {
			// Stays null unless a row exists for both ids, so unlike the other DAOs' load this can
			// return null.
			Itumono entity = null;
	      // データベースインスタンスの取得
	      final SQLiteDatabase db = this.helper.getReadableDatabase();
	      try {
	         final Cursor cursor = db.query(
	               Itumono.TABLE_NAME,          //テーブル名
	               null,                             //列名
	               Itumono.COLUMN_CLIENT_ID + "=? and " + Itumono.COLUMN_PRODUCT_ID + "=?",  //where句
	               new String[] {String.valueOf(client_id),String.valueOf(product_id)},  //where句のパラメータ
	               null,                             //group by句
	               null,                             //having句
	               null
	               );
	         cursor.moveToFirst();
	         if (!cursor.isAfterLast()) {
	            // エンティティに詰め替える
	            entity = this.getItumono(cursor);
	         }
	      } finally {
	         // データベースのクローズ処理
	         db.close();
	      }

	      // 検索結果を返す
	      return entity;
		
	}

	/**
	 * Returns the tb_product rows of products listed for this client in tb_itumono, newest first:
	 * update_date descending, and update_time descending among rows with the same date.
	 */
	public List<Product> list1(Long client_id) {
		String sql ="";
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			// pro.* keeps only tb_product's columns, in its table order, which getProduct reads by
			// position.
			sql =  "select pro.* from tb_itumono itu, tb_product pro";
			sql += " where itu.product_id = pro.product_id";
			// The id is placed into the SQL text with toString, so client_id must be non-null; a
			// null Long throws NullPointerException before the query runs.
			sql += "   and itu.client_id = " + client_id.toString();
			sql += " order by update_date desc, update_time desc";
			
			final Cursor cursor = db.rawQuery(sql, null);

			// 検索結果を保持するためのオブジェクト
			final List<Product> ItumonoList = new ArrayList<Product>();
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// エンティティに詰め替える
				ItumonoList.add(this.getProduct(cursor));
				cursor.moveToNext();
			}
			return ItumonoList;
		} finally {
			// データベースのクローズ処理
			db.close();
		}
	}

	/**
	 * Lists every tb_itumono row, sorted by client_id ascending; an empty table gives an empty
	 * list.
	 */
	public List<Itumono> list() {
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			final Cursor cursor = db.query(
					Itumono.TABLE_NAME,     //テーブル名
					null,                   //列名
					null,                   //where句
					null,                   //where句のパラメータ
					null,                   //group by句
					null,                   //having句
					Itumono.COLUMN_CLIENT_ID   // 昇順
					);

			// 検索結果を保持するためのオブジェクト
			final List<Itumono> ItumonoList = new ArrayList<Itumono>();

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// エンティティに詰め替える
				ItumonoList.add(this.getItumono(cursor));
				cursor.moveToNext();
			}
			return ItumonoList;

		} finally {
			// データベースのクローズ処理
			db.close();
		}
	}

	public List<Itumono> list(Long client_id) {
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			// Every returned row shares the requested client_id, so the sort key does not order
			// the rows among themselves.
			final Cursor cursor = db.query(
					Itumono.TABLE_NAME, 		//テーブル名
					null, 					//列名
					Itumono.COLUMN_CLIENT_ID + "=?",   //where句
					new String[] {String.valueOf(client_id)},      //where句のパラメータ
					null, 					//group by句
					null, 					//having句
					Itumono.COLUMN_CLIENT_ID   	// 昇順
					);

			// 検索結果を保持するためのオブジェクト
			final List<Itumono> ItumonoList = new ArrayList<Itumono>();

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// エンティティに詰め替える
				ItumonoList.add(this.getItumono(cursor));
				cursor.moveToNext();
			}
			return ItumonoList;

		} finally {
			// データベースのクローズ処理
			db.close();
		}
	}

	// tb_itumonoのカラム並び: client_id, product_id, update_date, update_time
	private Itumono getItumono(Cursor cursor) {
		// エンティティに詰め替える
		final Itumono entity = new Itumono();
		// Positions 0 to 3 follow the column order noted above, since the queries pass a null
		// column list and so select all columns.
		entity.setClient_id(cursor.getLong(0));
		entity.setProduct_id(cursor.getLong(1));
		entity.setUpdate_date(cursor.getString(2));
		entity.setUpdate_time(cursor.getString(3));
		return entity;
	}

	/**
	 * Maps a pro.* row from list1 by position: 0 product_id, 1 cate_id, 2 product_name, 3 to 11
	 * the Long fields from tag_siyo to tanka4, then 12 zei_kbn and 13 waribiki_kbn, read with
	 * getInt.
	 */
	private Product getProduct(Cursor cursor) {
		// エンティティに詰め替える
		final Product entity = new Product();
		entity.setProduct_id(cursor.getLong(0));
		entity.setCate_id(cursor.getLong(1));
		entity.setProduct_name(cursor.getString(2));
		entity.setTag_siyo(cursor.getLong(3));
		entity.setBunrui_id(cursor.getLong(4));
		entity.setHokan_id(cursor.getLong(5));
		entity.setArai_id(cursor.getLong(6));
		entity.setTanka(cursor.getLong(7));
		entity.setTanka1(cursor.getLong(8));
		entity.setTanka2(cursor.getLong(9));
		entity.setTanka3(cursor.getLong(10));
		entity.setTanka4(cursor.getLong(11));
		entity.setZei_kbn(cursor.getInt(12));
		entity.setWaribiki_kbn(cursor.getInt(13));

		return entity;
	}

}
