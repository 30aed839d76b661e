/*
 * Stores and reads Sms rows in tb_sms, using the table and column constants from Sms in every
 * query. Each method opens its own database handle and closes it in finally. save inserts when
 * sms_id is null and updates otherwise, then returns the stored row through load. load falls back
 * to clearSms when no row matches.
 */
package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SmsDao {

	/**
	 * データベースヘルパー
	 */
	private DatabaseOpenHelper helper = null;

	/**
	 * コンストラクタ
	 * @param context アプリケーションコンテキスト
	 */
	public SmsDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}


	public Sms save(Sms Sms) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();

			values.put("sms_name", Sms.getSms_name());

			Long id = Sms.getSms_id();

			if (id == null) {
				id = db.insert(Sms.TABLE_NAME, null, values);
			} else {
				db.update(Sms.TABLE_NAME, values, "" + Sms.COLUMN_SMS_ID + "=?", new String[]{String.valueOf(id)});
			}
			return this.load(id);
		} finally {
			db.close();
		}
	}

	/**
	 * Writes the caller's sms_id along with the name. The local insert is never assigned, so null
	 * is always returned.
	 */
	public Sms insert(Sms sms) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Sms insert = null;
		try {
			ContentValues values = new ContentValues();

			values.put("sms_id", sms.getSms_id());
			values.put("sms_name", sms.getSms_name());

			db.insert(Sms.TABLE_NAME, null, values);

		} finally {
			db.close();
		}

		return insert;
	}


	public void delete(Sms Sms) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(Sms.TABLE_NAME, "" + Sms.COLUMN_SMS_ID + "=?", new String[]{String.valueOf(Sms.getSms_id())});
		} finally {
			db.close();
		}
	}


	public void all_delete() {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(Sms.TABLE_NAME, null, null);
		} finally {
			db.close();
		}
	}


	public Sms load(Long item_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// An unmatched id yields this placeholder with an empty name. This includes the -1 that
		// save passes after a failed insert.
		Sms item = clearSms();
		try {
			Cursor c = db.query(
					Sms.TABLE_NAME, 
					null, 
					"" + Sms.COLUMN_SMS_ID + "=?", 
					new String[]{String.valueOf(item_id)}, 
					null, 
					null,
					null);
			c.moveToFirst();
			if (!c.isAfterLast()) {
				item = this.getSms(c);
			}
		} finally {
			db.close();
		}
		return item;
	}


	public List<Sms> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor c = db.query(
					Sms.TABLE_NAME, 
					null, 
					null, 
					null, 
					null, 
					null, 
					Sms.COLUMN_SMS_ID);
			List<Sms> SmsList = new ArrayList<Sms>();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Sms OneSms = this.getSms(c);
				SmsList.add(OneSms);
				c.moveToNext();
			}
			return SmsList;
		} finally {
			db.close();
		}
	}




	/**
	 * Index 0 must be the id column and index 1 the name, matching the table's column order.
	 */
	private Sms getSms(Cursor c) {
		Sms Sms = new Sms();
		Sms.setSms_id(c.getLong(0));
		Sms.setSms_name(c.getString(1));
		return Sms;
	}

	public Sms clearSms() {
		Sms item = new Sms();
		item.setSms_name("");
		return item;
	}

}
