/*
 * Reads and writes tb_product rows as Product objects through the Android SQLite API. Each public
 * method opens its own database from the helper and closes it in a finally block. save chooses
 * insert or update from a null product_id and reloads the stored row through load. load, the three
 * list variants and getProduct share one position-based column mapping, and load falls back to the
 * zero-filled entity from clearProduct when no row matches.
 */
package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ProductDao {
	private DatabaseOpenHelper helper = null;

	public ProductDao(Context context) {
		// Helper クラスのインスタンス化
		this.helper = new DatabaseOpenHelper(context);
	}

	public Product save(Product entity) {

		Product savedEntity;
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			// 追加・変更する値の設定
			final ContentValues values = new ContentValues();
			// All thirteen non-key columns are written on both insert and update, so a partly
			// filled entity overwrites stored values with its own, such as the 0 defaults.
			values.put(Product.COLUMN_CATE_ID, entity.getCate_id());
			values.put(Product.COLUMN_PRODUCT_NAME, entity.getProduct_name());
			values.put(Product.COLUMN_TAG_SIYO, entity.getTag_siyo());
			values.put(Product.COLUMN_BUNRUI_ID, entity.getBunrui_id());
			values.put(Product.COLUMN_HOKAN_ID, entity.getHokan_id());
			values.put(Product.COLUMN_ARAI_ID, entity.getArai_id());
			values.put(Product.COLUMN_TANKA, entity.getTanka());
			values.put(Product.COLUMN_TANKA1, entity.getTanka1());
			values.put(Product.COLUMN_TANKA2, entity.getTanka2());
			values.put(Product.COLUMN_TANKA3, entity.getTanka3());
			values.put(Product.COLUMN_TANKA4, entity.getTanka4());
			values.put(Product.COLUMN_ZEI_KBN, entity.getZei_kbn());
			values.put(Product.COLUMN_WARIBIKI_KBN, entity.getWaribiki_kbn());
			
			Long id = entity.getProduct_id();
			// A null id means a new row: insert returns its row ID, or -1 on error, and that value
			// is what gets reloaded; otherwise the row with this product_id is updated, and no row
			// is added if none matches.
			if (id == null) {
				// 新規追加
				id = db.insert(Product.TABLE_NAME, null, values);
			} else {
				// 更新
				db.update(Product.TABLE_NAME, values, 
						Product.COLUMN_PRODUCT_ID + "=?", 
						new String[] { String.valueOf(id) });
			}

			// Reloading gives the stored values; after a failed insert the -1 id finds no row, so
			// the blank entity from clearProduct comes back.
			savedEntity = this.load(id);
		} finally {
			// データベースのクローズ処理
			db.close();
		}
		return savedEntity;
	}

	public Product insert(Product entity) {

		Product newEntity = null;
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			// 追加・変更する値の設定
			final ContentValues values = new ContentValues();
			// Here product_id is written as given, so this path stores a row under an id chosen by
			// the caller rather than deciding between insert and update.
			values.put(Product.COLUMN_PRODUCT_ID, entity.getProduct_id());
			values.put(Product.COLUMN_CATE_ID, entity.getCate_id());
			values.put(Product.COLUMN_PRODUCT_NAME, entity.getProduct_name());
			values.put(Product.COLUMN_TAG_SIYO, entity.getTag_siyo());
			values.put(Product.COLUMN_BUNRUI_ID, entity.getBunrui_id());
			values.put(Product.COLUMN_HOKAN_ID, entity.getHokan_id());
			values.put(Product.COLUMN_ARAI_ID, entity.getArai_id());
			values.put(Product.COLUMN_TANKA, entity.getTanka());
			values.put(Product.COLUMN_TANKA1, entity.getTanka1());
			values.put(Product.COLUMN_TANKA2, entity.getTanka2());
			values.put(Product.COLUMN_TANKA3, entity.getTanka3());
			values.put(Product.COLUMN_TANKA4, entity.getTanka4());
			values.put(Product.COLUMN_ZEI_KBN, entity.getZei_kbn());
			values.put(Product.COLUMN_WARIBIKI_KBN, entity.getWaribiki_kbn());

			// 新規追加
			db.insert(Product.TABLE_NAME, null, values);
		} finally {
			// データベースのクローズ処理
			db.close();
		}
		return newEntity;
	}

	public void delete(Product entity) {
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			// 削除実行
			db.delete(Product.TABLE_NAME, 
					Product.COLUMN_PRODUCT_ID + "=?", 
					new String[] { String.valueOf(entity.getProduct_id()) });
		} finally {
			// データベースのクローズ処理
			db.close();
		}
	}

	/**
	 * Passing no where clause deletes every product row.
	 */
	public void all_delete() {
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			// 削除実行
			db.delete(Product.TABLE_NAME, null, null);
		} finally {
			// データベースのクローズ処理
			db.close();
		}
	}

	public Product load(Long id) {
		Product entity = null;
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getReadableDatabase();
		// Starting from the blank entity means callers get a Product with null id, empty name and
		// zeros, never null, when the id is not found.
		entity = clearProduct();
		try {
			final Cursor cursor = db.query(
					Product.TABLE_NAME,    //テーブル名
					null,                          //列名
					Product.COLUMN_PRODUCT_ID + "=?", //where句
					new String[] {String.valueOf(id)},//where句のパラメータ
					null,                          //group by句
					null,                          //having句
					null
					);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				// エンティティに詰め替える
				entity = this.getProduct(cursor);
			}
		} finally {
			// データベースのクローズ処理
			db.close();
		}

		// 検索結果を返す
		return entity;
	}

	/**
	 * All products ordered by product_id ascending; an empty table returns an empty list.
	 */
	public List<Product> list() {
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			final Cursor cursor = db.query(
					Product.TABLE_NAME,  //テーブル名
					null,                        //列名
					null,                        //where句
					null,                        //where句のパラメータ
					null,                        //group by句
					null,                        //having句
					Product.COLUMN_PRODUCT_ID   // 昇順
					);

			// 検索結果を保持するためのオブジェクト
			final List<Product> ProductList = new ArrayList<Product>();

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// エンティティに詰め替える
				ProductList.add(this.getProduct(cursor));
				cursor.moveToNext();
			}
			return ProductList;

		} finally {
			// データベースのクローズ処理
			db.close();
		}
	}

	/**
	 * Only products whose cate_id equals the argument, still ordered by product_id.
	 */
	public List<Product> list(Long cate_id) {
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			final Cursor cursor = db.query(
					Product.TABLE_NAME, //テーブル名
					null,                //列名
					Product.COLUMN_CATE_ID + "=?",   //where句
					new String[] {String.valueOf(cate_id)},//where句のパラメータ
					null,                //group by句
					null,                //having句
					Product.COLUMN_PRODUCT_ID   // 昇順
					);

			// 検索結果を保持するためのオブジェクト
			final List<Product> ProductList = new ArrayList<Product>();

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// エンティティに詰め替える
				ProductList.add(this.getProduct(cursor));
				cursor.moveToNext();
			}
			return ProductList;

		} finally {
			// データベースのクローズ処理
			db.close();
		}
	}

	/**
	 * sql_where is placed after "where" unchanged, so it must be a complete SQL condition on
	 * tb_product columns; for example "cate_id = 3" yields select * from tb_product where cate_id
	 * = 3 order by product_id. An empty string leaves a bare where and the query fails.
	 */
	public List<Product> list(String sql_where) {
		String sql ="";
		// データベースインスタンスの取得
		final SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			sql =  "select * from " + Product.TABLE_NAME;
			sql += " where " + sql_where;
			sql += " order by " + Product.COLUMN_PRODUCT_ID;
			
			final Cursor cursor = db.rawQuery(sql, null);

			// 検索結果を保持するためのオブジェクト
			final List<Product> ProductList = new ArrayList<Product>();
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// エンティティに詰め替える
				ProductList.add(this.getProduct(cursor));
				cursor.moveToNext();
			}
			return ProductList;
		} finally {
			// データベースのクローズ処理
			db.close();
		}
	}

	/**
	 * Reads by position, so the columns of tb_product must come in the order of Product's column
	 * constants: 0 product_id, 1 cate_id, 2 product_name, 3 tag_siyo through 11 tanka4, 12
	 * zei_kbn, 13 waribiki_kbn.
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

	// 初期値のエンティティを作成
	public Product clearProduct() {
		// Leaves product_id null so a later save inserts the entity; every other field gets an
		// explicit empty or zero value, matching Product's initial values except for the name,
		// which starts null there.
		final Product entity = new Product();
		entity.setCate_id(0L);
		entity.setProduct_name("");  //品目名称
		entity.setTag_siyo((long )0);
		entity.setBunrui_id((long )0);
		entity.setHokan_id((long )0);
		entity.setArai_id((long )0);
		entity.setTanka((long )0);
		entity.setTanka1((long )0);
		entity.setTanka2((long )0);
		entity.setTanka3((long )0);
		entity.setTanka4((long )0);
		entity.setZei_kbn(0);
		entity.setWaribiki_kbn(0);

		return entity;
   	}

}
