/*
 * Maps tb_iro rows to Iro objects and back through the Android SQLite API, opening a database from
 * the helper in each public method and closing it in a finally block. save inserts or updates
 * depending on a null id and rereads the result through load. load and list convert rows with
 * getIro, and load returns the blank entity from clearIro when nothing matches.
 */
package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class IroDao {
	private DatabaseOpenHelper helper = null;

	public IroDao(Context context) {
		// Helper クラスのインスタンス化
		this.helper = new DatabaseOpenHelper(context);
	}

	public Iro save(Iro entity) {

		Iro savedEntity;
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			// 追加・変更する値の設定
			final ContentValues values = new ContentValues();
			values.put(Iro.COLUMN_IRO_NAME, entity.getIro_name());
			Long id = entity.getIro_id();
			// No id yet means insert, whose returned row ID (or -1 on error) is reused to reload;
			// an existing id updates that row only.
			if (id == null) {
				// 新規追加
				id = db.insert(Iro.TABLE_NAME, null, values);
			} else {
				// 更新
				db.update(Iro.TABLE_NAME, values, Iro.COLUMN_IRO_ID + "=?", new String[] { String.valueOf(id) });
			}

			// The reread reflects stored values; a -1 id finds nothing and yields the blank Iro.
			savedEntity = this.load(id);
		} finally {
			// データベースのクローズ処理
			db.close();
		}
		return savedEntity;
	}

	public Iro insert(Iro entity) {

		Iro newEntity = null;
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			// 追加・変更する値の設定
			final ContentValues values = new ContentValues();
			// iro_id is stored as the caller set it, unlike save, which never writes the id
			// column.
			values.put(Iro.COLUMN_IRO_ID, entity.getIro_id());
			values.put(Iro.COLUMN_IRO_NAME, entity.getIro_name());
			// 新規追加
			db.insert(Iro.TABLE_NAME, null, values);
		} finally {
			// データベースのクローズ処理
			db.close();
		}
		return newEntity;
	}

	public void delete(Iro entity) {
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			// 削除実行
			db.delete(Iro.TABLE_NAME, Iro.COLUMN_IRO_ID + "=?", new String[] { String.valueOf(entity.getIro_id()) });
		} finally {
			// データベースのクローズ処理
			db.close();
		}
	}

	/**
	 * Null where arguments make this clear the whole tb_iro table.
	 */
	public void all_delete() {
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			// 削除実行
			db.delete(Iro.TABLE_NAME, null, null);
		} finally {
			// データベースのクローズ処理
			db.close();
		}
	}

	public Iro load(Long id) {
		Iro entity = null;
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getReadableDatabase();
		// So a lookup that matches no row returns an Iro with null id and empty name, never null.
		entity = clearIro();
		try {
			final Cursor cursor = db.query(
					Iro.TABLE_NAME, 		//テーブル名
					null, 					//列名
					Iro.COLUMN_IRO_ID + "=?",		//where句
					new String[] {String.valueOf(id)},  //where句のパラメータ
					null, 					//group by句
					null, 					//having句
					null
					);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				// エンティティに詰め替える
				entity = this.getIro(cursor);
			}
		} finally {
			// データベースのクローズ処理
			db.close();
		}

		// 検索結果を返す
		return entity;
	}

	public List<Iro> list() {
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			// Every row, ordered by iro_id ascending; an empty table gives an empty list.
			final Cursor cursor = db.query(
					Iro.TABLE_NAME, 		//テーブル名
					null, 					//列名
					null,		//where句
					null,  //where句のパラメータ
					null, 					//group by句
					null, 					//having句
					Iro.COLUMN_IRO_ID		// 昇順
					);

			// 検索結果を保持するためのオブジェクト
			final List<Iro> IroList = new ArrayList<Iro>();

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// エンティティに詰め替える
				IroList.add(this.getIro(cursor));
				cursor.moveToNext();
			}
			return IroList;

		} finally {
			// データベースのクローズ処理
			db.close();
		}
	}

	/**
	 * Column 0 becomes iro_id and 1 iro_name, by position in the all-columns result.
	 */
	private Iro getIro(Cursor cursor) {
		// エンティティに詰め替える
		final Iro entity = new Iro();
		entity.setIro_id(cursor.getLong(0));
		entity.setIro_name(cursor.getString(1));
		return entity;

	}

	// 初期値のエンティティを作成
	public Iro clearIro() {
		final Iro entity = new Iro();
		entity.setIro_name("");
		return entity;
   	}

}
