/*
 * Persists send-history rows in the tb_sendrireki table through a DatabaseOpenHelper. Every public
 * method opens its own database handle from the helper and closes it in a finally block, so no
 * connection is kept between calls. Writes copy the twelve fields of a Sendrireki into
 * ContentValues by column name. Reads map each cursor row back by column position through
 * getSendrireki. Rows are keyed by send_id for update, delete and load.
 */
package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SendrirekiDao {

	/**
	 * データベースヘルパー
	 */
	private DatabaseOpenHelper helper = null;

	/**
	 * コンストラクタ
	 * @param context アプリケーションコンテキスト
	 */
	public SendrirekiDao(Context context) {
		// One helper is created per DAO and is asked for a database handle again on every call.
		helper = new DatabaseOpenHelper(context);
	}


	/**
	 * Inserts one row with the caller's send_id included, so the id is not left for the database
	 * to assign. The local insert is never assigned, so the method always returns null; read the
	 * row back with load if it is needed.
	 */
	public Sendrireki insert(Sendrireki sendrireki) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Sendrireki insert = null;
		try {
			ContentValues values = new ContentValues();

			values.put("send_id", sendrireki.getSend_id());
			values.put("send_date", sendrireki.getSend_date());
			values.put("send_time", sendrireki.getSend_time());
			values.put("den_no1", sendrireki.getDen_no1());
			values.put("den_no2", sendrireki.getDen_no2());
			values.put("den_date1", sendrireki.getDen_date1());
			values.put("den_date2", sendrireki.getDen_date2());
			values.put("den_time1", sendrireki.getDen_time1());
			values.put("den_time2", sendrireki.getDen_time2());
			values.put("tag_no1", sendrireki.getTag_no1());
			values.put("tag_no2", sendrireki.getTag_no2());
			values.put("den_count", sendrireki.getDen_count());

			db.insert("tb_sendrireki", null, values);

		} finally {
			db.close();
		}

		return insert;
	}

	public Sendrireki update(Sendrireki sendrireki) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Sendrireki update = null;
		try {
			ContentValues values = new ContentValues();

			values.put("send_id", sendrireki.getSend_id());
			values.put("send_date", sendrireki.getSend_date());
			values.put("send_time", sendrireki.getSend_time());
			values.put("den_no1", sendrireki.getDen_no1());
			values.put("den_no2", sendrireki.getDen_no2());

			values.put("den_date1", sendrireki.getDen_date1());
			values.put("den_date2", sendrireki.getDen_date2());
			values.put("den_time1", sendrireki.getDen_time1());
			values.put("den_time2", sendrireki.getDen_time2());
			values.put("tag_no1", sendrireki.getTag_no1());
			values.put("tag_no2", sendrireki.getTag_no2());
			values.put("den_count", sendrireki.getDen_count());

			// The WHERE clause matches on the object's own send_id, so the row is rewritten in
			// place. If no row has that id, nothing is inserted and nothing changes.
			db.update("tb_sendrireki", values, "send_id=?", new String[]{String.valueOf(sendrireki.getSend_id())});

		} finally {
			db.close();
		}
		
		return update;
	}


	public void delete(Sendrireki Sendrireki) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete("tb_sendrireki", "send_id=?", new String[]{String.valueOf(Sendrireki.getSend_id())});
		} finally {
			db.close();
		}
	}


	public void all_delete() {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// A null WHERE clause deletes every row in the table.
			db.delete("tb_sendrireki", null, null);
		} finally {
			db.close();
		}
	}


	public Sendrireki load(String item_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Starts from a placeholder whose send_id is 0, which is what the caller gets back when no
		// row has the given id.
		Sendrireki item = clearSendrireki();
		try {
			Cursor c = db.query(
					"tb_sendrireki", 
					null, 
					"send_id=?", 
					new String[]{String.valueOf(item_id)}, 
					null, 
					null,
					null);
			c.moveToFirst();
			if (!c.isAfterLast()) {
				item = this.getSendrireki(c);
			}
		} finally {
			db.close();
		}
		return item;
	}


	public List<Sendrireki> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor c = db.query(
					"tb_sendrireki", 
					null, 
					null, 
					null, 
					null, 
					null, 
					"send_id");
			List<Sendrireki> SendrirekiList = new ArrayList<Sendrireki>();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Sendrireki OneSendrireki = this.getSendrireki(c);
				SendrirekiList.add(OneSendrireki);
				c.moveToNext();
			}
			return SendrirekiList;
		} finally {
			db.close();
		}
	}

	public List<Sendrireki> list(String sql_order) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from tb_sendrireki";
		// sql_order is pasted verbatim after ORDER BY, so it must be a valid clause such as
		// "send_date desc, send_time". An empty string leaves a bare ORDER BY that SQLite rejects.
		sql += " order by " + sql_order;

		try {
			Cursor c = db.rawQuery(sql, null);
			List<Sendrireki> SendrirekiList = new ArrayList<Sendrireki>();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Sendrireki OneSendrireki = this.getSendrireki(c);
				SendrirekiList.add(OneSendrireki);
				c.moveToNext();
			}

			return SendrirekiList;
		} finally {
			db.close();
		}
	}





	/**
	 * Reads by position, not by name: index 0 is send_id through index 11, which is den_count. The
	 * table's column order must match these indices, because the queries here select every column
	 * in table order.
	 */
	private Sendrireki getSendrireki(Cursor c) {
		Sendrireki Sendrireki = new Sendrireki();
		Sendrireki.setSend_id(c.getLong(0));
		Sendrireki.setSend_date(c.getString(1));
		Sendrireki.setSend_time(c.getString(2));
		Sendrireki.setDen_no1(c.getLong(3));
		Sendrireki.setDen_no2(c.getLong(4));

		Sendrireki.setDen_date1(c.getString(5));
		Sendrireki.setDen_date2(c.getString(6));
		Sendrireki.setDen_time1(c.getString(7));
		Sendrireki.setDen_time2(c.getString(8));
		Sendrireki.setTag_no1(c.getLong(9));
		Sendrireki.setTag_no2(c.getLong(10));
		Sendrireki.setDen_count(c.getLong(11));
		return Sendrireki;
	}

	public Sendrireki clearSendrireki() {
		Sendrireki item = new Sendrireki();
		item.setSend_id(0L);
		return item;
	}





}
