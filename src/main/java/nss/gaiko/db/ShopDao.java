/*
 * Reads and writes shop details in the tb_shop table, opening and closing a database handle from
 * DatabaseOpenHelper on every call. save chooses insert or update from whether shop_id is null,
 * then reads the stored row back with load. insert instead writes a caller-chosen shop_id and
 * returns null. Rows are rebuilt from cursors by column position in getShop, and clearShop
 * supplies the empty object returned when nothing is found.
 */
package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ShopDao {

	/**
	 * データベースヘルパー
	 */
	private DatabaseOpenHelper helper = null;

	/**
	 * コンストラクタ
	 * @param context アプリケーションコンテキスト
	 */
	public ShopDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}


	public Shop save(Shop Shop) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();

			values.put("shop_name", Shop.getShop_name());
			values.put("zip1", Shop.getZip1());
			values.put("zip2", Shop.getZip2());
			values.put("addr1", Shop.getAddr1());
			values.put("addr2", Shop.getAddr2());
			values.put("tel", Shop.getTel());
			values.put("fax", Shop.getFax());
			values.put("daihyo", Shop.getDaihyo());
			values.put("url", Shop.getUrl());
			values.put("email", Shop.getEmail());
			values.put("tanto_name", Shop.getTanto_name());

			// A null shop_id means a new record. The id SQLite returns from insert, or -1 if the
			// insert fails, is then used for the reload, so a failed insert comes back as a
			// cleared Shop.
			Long id = Shop.getShop_id();

			if (id == null) {
				id = db.insert("tb_shop", null, values);
			} else {
				db.update("tb_shop", values, "shop_id=?", new String[]{String.valueOf(id)});
			}
			return this.load(id);
		} finally {
			db.close();
		}
	}

	/**
	 * Unlike save, the caller's shop_id is written explicitly. The local insert is never assigned,
	 * so the return value is always null.
	 */
	public Shop insert(Shop shop) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Shop insert = null;
		try {
			ContentValues values = new ContentValues();

			values.put("shop_id", shop.getShop_id());
			values.put("shop_name", shop.getShop_name());
			values.put("zip1", shop.getZip1());
			values.put("zip2", shop.getZip2());
			values.put("addr1", shop.getAddr1());
			values.put("addr2", shop.getAddr2());
			values.put("tel", shop.getTel());
			values.put("fax", shop.getFax());
			values.put("daihyo", shop.getDaihyo());
			values.put("url", shop.getUrl());
			values.put("email", shop.getEmail());
			values.put("tanto_name", shop.getTanto_name());

			db.insert("tb_shop", null, values);

		} finally {
			db.close();
		}

		return insert;
	}


	public void delete(Shop Shop) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete("tb_shop", "shop_id=?", new String[]{String.valueOf(Shop.getShop_id())});
		} finally {
			db.close();
		}
	}


	public void all_delete() {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete("tb_shop", null, null);
		} finally {
			db.close();
		}
	}


	/**
	 * Takes no key and returns the first row the unordered query yields, or a cleared Shop when
	 * the table is empty.
	 */
	public Shop load() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Shop item = clearShop();
		try {
			Cursor c = db.query(
					"tb_shop", 
					null, 
					null, 
					null, 
					null, 
					null,
					null);
			c.moveToFirst();
			if (!c.isAfterLast()) {
				item = this.getShop(c);
			}
		} finally {
			db.close();
		}
		return item;
	}

	/**
	 * Same lookup as load() but filtered on shop_id; an unmatched id returns the cleared Shop.
	 */
	public Shop load(Long item_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Shop item = clearShop();
		try {
			Cursor c = db.query(
					"tb_shop", 
					null, 
					"shop_id=?", 
					new String[]{String.valueOf(item_id)}, 
					null, 
					null,
					null);
			c.moveToFirst();
			if (!c.isAfterLast()) {
				item = this.getShop(c);
			}
		} finally {
			db.close();
		}
		return item;
	}



	public List<Shop> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor c = db.query(
					"tb_shop", 
					null, 
					null, 
					null, 
					null, 
					null, 
					"shop_id");
			List<Shop> ShopList = new ArrayList<Shop>();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Shop OneShop = this.getShop(c);
				ShopList.add(OneShop);
				c.moveToNext();
			}
			return ShopList;
		} finally {
			db.close();
		}
	}





	/**
	 * Column indices 0 to 11 run from shop_id to tanto_name and must match the table's column
	 * order, since every query here selects all columns.
	 */
	public Shop getShop(Cursor c) {
		Shop Shop = new Shop();
		Shop.setShop_id(c.getLong(0));
		Shop.setShop_name(c.getString(1));
		Shop.setZip1(c.getString(2));
		Shop.setZip2(c.getString(3));
		Shop.setAddr1(c.getString(4));
		Shop.setAddr2(c.getString(5));
		Shop.setTel(c.getString(6));
		Shop.setFax(c.getString(7));
		Shop.setDaihyo(c.getString(8));
		Shop.setUrl(c.getString(9));
		Shop.setEmail(c.getString(10));
		Shop.setTanto_name(c.getString(11));
		return Shop;
	}

	/**
	 * Every text field becomes an empty string rather than null; shop_id is not set here, whereas
	 * getShop always sets it.
	 */
	public Shop clearShop() {
		Shop item = new Shop();
		item.setShop_name("");
		item.setZip1("");
		item.setZip2("");
		item.setAddr1("");
		item.setAddr2("");
		item.setTel("");
		item.setFax("");
		item.setDaihyo("");
		item.setUrl("");
		item.setEmail("");
		item.setTanto_name("");
		return item;
	}

}
