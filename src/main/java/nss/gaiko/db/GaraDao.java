/*
 * Reads and writes tb_gara rows as Gara objects through the Android SQLite API. Each public method
 * opens its own database from the helper and closes it in a finally block, so nothing stays open
 * between calls. save picks insert or update by whether the id is null and then rereads the row
 * through load. load maps that row with getGara, or falls back to the blank entity from clearGara.
 */
package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class GaraDao {
	private DatabaseOpenHelper helper = null;

	public GaraDao(Context context) {
		// Helper クラスのインスタンス化
		this.helper = new DatabaseOpenHelper(context);
	}

	public Gara save(Gara entity) {

		Gara savedEntity;
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			// 追加・変更する値の設定
			final ContentValues values = new ContentValues();
			values.put(Gara.COLUMN_GARA_NAME, entity.getGara_name());
			Long id = entity.getGara_id();
			// A null id means a new row: insert returns its row ID, or -1 on error, and that value
			// becomes the id to reload.
			if (id == null) {
				// 新規追加
				id = db.insert(Gara.TABLE_NAME, null, values);
			} else {
				// 更新
				db.update(Gara.TABLE_NAME, values, Gara.COLUMN_GARA_ID + "=?", new String[] { String.valueOf(id) });
			}

			// Rereading returns what the table now holds; after an insert that returned -1, no row
			// matches and the blank entity comes back.
			savedEntity = this.load(id);
		} finally {
			// データベースのクローズ処理
			db.close();
		}
		return savedEntity;
	}

	public Gara insert(Gara entity) {

		Gara newEntity = null;
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			// 追加・変更する値の設定
			final ContentValues values = new ContentValues();
			// Unlike save, the caller's gara_id is written as given rather than left to the
			// database.
			values.put(Gara.COLUMN_GARA_ID, entity.getGara_id());
			values.put(Gara.COLUMN_GARA_NAME, entity.getGara_name());
			// 新規追加
			db.insert(Gara.TABLE_NAME, null, values);
		} finally {
			// データベースのクローズ処理
			db.close();
		}
		return newEntity;
	}

	public void delete(Gara entity) {
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			// 削除実行
			db.delete(Gara.TABLE_NAME, Gara.COLUMN_GARA_ID + "=?", new String[] { String.valueOf(entity.getGara_id()) });
		} finally {
			// データベースのクローズ処理
			db.close();
		}
	}

	/**
	 * A null where clause removes every row of tb_gara.
	 */
	public void all_delete() {
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			// 削除実行
			db.delete(Gara.TABLE_NAME, null, null);
		} finally {
			// データベースのクローズ処理
			db.close();
		}
	}

	public Gara load(Long id) {
		Gara entity = null;
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getReadableDatabase();
		// A missing row thus yields a Gara with null id and an empty name rather than null;
		// load(99) with no such row returns that blank entity.
		entity = clearGara();
		try {
			final Cursor cursor = db.query(
					Gara.TABLE_NAME, 		//テーブル名
					null, 					//列名
					Gara.COLUMN_GARA_ID + "=?",		//where句
					new String[] {String.valueOf(id)},  //where句のパラメータ
					null, 					//group by句
					null, 					//having句
					null
					);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				// エンティティに詰め替える
				entity = this.getGara(cursor);
			}
		} finally {
			// データベースのクローズ処理
			db.close();
		}

		// 検索結果を返す
		return entity;
	}

	public List<Gara> list() {
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			final Cursor cursor = db.query(
					Gara.TABLE_NAME, 		//テーブル名
					null, 					//列名
					null,		//where句
					null,  //where句のパラメータ
					null, 					//group by句
					null, 					//having句
					Gara.COLUMN_GARA_ID		// 昇順
					);

			// 検索結果を保持するためのオブジェクト
			final List<Gara> GaraList = new ArrayList<Gara>();

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// エンティティに詰め替える
				GaraList.add(this.getGara(cursor));
				cursor.moveToNext();
			}
			return GaraList;

		} finally {
			// データベースのクローズ処理
			db.close();
		}
	}

	/**
	 * Reads by position: column 0 as gara_id and 1 as gara_name, relying on the all-columns query
	 * returning them in that order.
	 */
	private Gara getGara(Cursor cursor) {
		// エンティティに詰め替える
		final Gara entity = new Gara();
		entity.setGara_id(cursor.getLong(0));
		entity.setGara_name(cursor.getString(1));
		return entity;

	}

	// 初期値のエンティティを作成
	public Gara clearGara() {
		final Gara entity = new Gara();
		entity.setGara_name("");
		return entity;
   	}

}
