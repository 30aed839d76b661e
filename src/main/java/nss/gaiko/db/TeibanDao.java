/*
 * Reads and writes tb_teiban through the DAO's own DatabaseOpenHelper, and each method closes its
 * database in a finally block. save chooses insert or update from whether teiban_eda is null, then
 * reads the row back through load. list returns the raw tb_teiban rows, while list1 joins to
 * tb_product and hands back the products themselves in teiban_eda order. Rows are mapped by column
 * position, so getTeiban and getProduct depend on each table's column order.
 */
package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TeibanDao {

	private DatabaseOpenHelper helper = null;

	public TeibanDao(Context context) {
		this.helper = new DatabaseOpenHelper(context);

	}

	/*
	 * 更新・挿入
	 */
	public Teiban save(Teiban teiban) {

		Teiban localTeiban = null;

		SQLiteDatabase db = helper.getWritableDatabase();

		try {

			ContentValues values = new ContentValues();
			Long id = null;
			values.put(Teiban.COLUMN_PRODUCT_ID, teiban.getProduct_id());
			values.put(Teiban.COLUMN_TEIBAN_ID, teiban.getTeiban_id());

			// For a new record the row id returned by insert becomes the key to read back; a
			// failed insert returns -1, load then finds nothing, and save returns null.
			id = teiban.getTeiban_eda();
			if (id == null) {

				// 引数のIDがnullの場合、登録処理を行う
				id = db.insert(Teiban.TABLE_NAME, null, values);

			} else {
				// 引数のIDがnullでない場合、更新処理を行う
				db.update(Teiban.TABLE_NAME, values, Teiban.COLUMN_TEIBAN_EDA + "=?", new String[]{String.valueOf(id)});
			}

			// Reading back after the write gives the caller the stored values, such as the newly
			// assigned teiban_eda; the result is null if no row has that key.
			localTeiban = load(id);

		} finally {
			db.close();
		}

		return localTeiban;
	}

	/*
	 * 挿入
	 */
	public Teiban insert(Teiban teiban) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();

			// Unlike save, this writes the caller's teiban_eda as given instead of choosing
			// between insert and update.
			values.put(Teiban.COLUMN_TEIBAN_EDA, teiban.getTeiban_eda());
			values.put(Teiban.COLUMN_PRODUCT_ID, teiban.getProduct_id());
			values.put(Teiban.COLUMN_TEIBAN_ID, teiban.getTeiban_id());

			db.insert(Teiban.TABLE_NAME, null, values);

		} finally {
			db.close();
		}
		return null;
	}

	/*
	 * 削除
	 */
	public void delete(Teiban teiban) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// Deletes by product_id, not by teiban_eda, so every entry for that product goes at
			// once.
			db.delete(Teiban.TABLE_NAME,
					Teiban.COLUMN_PRODUCT_ID + "=?",
					new String[]{String.valueOf(teiban.getProduct_id())});
		} finally {
			db.close();
		}
	}

	/*
	 * 全削除
	 */
	public void all_delete()
	{

		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(Teiban.TABLE_NAME,null,null);
		} finally {
			db.close();
		}

	}


	/*
	 * 読み込み
	 */
	public Teiban load(Long id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Teiban teiban = null;
		try {
			Cursor cursor = db.query(Teiban.TABLE_NAME,
					null, Teiban.COLUMN_TEIBAN_EDA + "=?",
					new String[]{String.valueOf(id)}, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				teiban = getTeiban(cursor);
			}
		} finally {
			db.close();
		}

		return (teiban);
	}

	/*
	 * 一覧取得
	 */
	public List<Product> list1() {
		SQLiteDatabase db = helper.getReadableDatabase();

		// pro.* leaves only tb_product's columns in the cursor, which getProduct reads by
		// position. Products with no tb_teiban row are left out, and a product listed twice in
		// tb_teiban appears twice.
		String sql = "select pro.* from tb_teiban tei, tb_product pro";
		sql += " where tei.product_id = pro.product_id";
		sql += " order by tei.teiban_eda";
		try {

			Cursor cursor = db.rawQuery( sql, null);

			List<Product> TeibanList = new ArrayList<Product>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Product Teiban = getProduct(cursor);
				TeibanList.add(Teiban);
				cursor.moveToNext();
			}
			return (TeibanList);
		} finally {
			db.close();
		}

	}
	public List<Teiban> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query(Teiban.TABLE_NAME,
					null, null, null, null, null, Teiban.COLUMN_TEIBAN_EDA);
			List<Teiban> TeibanList = new ArrayList<Teiban>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Teiban Teiban = getTeiban(cursor);
				TeibanList.add(Teiban);
				cursor.moveToNext();
			}
			return (TeibanList);
		} finally {
			db.close();
		}
	}

	/*
	 * 定番カラムの取得
	 */
	private Teiban getTeiban(Cursor cursor) {
		Teiban teiban = new Teiban();
		// teiban_eda is at 0, product_id at 1 and teiban_id at 2.
		teiban.setTeiban_eda(cursor.getLong(0));
		teiban.setProduct_id(cursor.getLong(1));
		teiban.setTeiban_id(cursor.getLong(2));
		return teiban;
	}

	/*
	 * 商品カラムの取得
	 */
	private Product getProduct(Cursor cursor) {
		Product product = new Product();
		// Positions 0 to 13 follow tb_product's column order as returned by pro.* in list1.
		product.setProduct_id(cursor.getLong(0));
		product.setCate_id(cursor.getLong(1));
		product.setProduct_name(cursor.getString(2));
		product.setTag_siyo(cursor.getLong(3));
		product.setBunrui_id(cursor.getLong(4));
		product.setHokan_id(cursor.getLong(5));
		product.setArai_id(cursor.getLong(6));
		product.setTanka(cursor.getLong(7));
		product.setTanka1(cursor.getLong(8));
		product.setTanka2(cursor.getLong(9));
		product.setTanka3(cursor.getLong(10));
		product.setTanka4(cursor.getLong(11));
		product.setZei_kbn(cursor.getInt(12));
		product.setWaribiki_kbn(cursor.getInt(13));
		return product;
	}

}
