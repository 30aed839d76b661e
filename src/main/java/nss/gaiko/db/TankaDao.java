/*
 * Keeps a price per client and product in tb_tanka, one row keyed by client_id and product_id.
 * Each method opens a database from the DAO's own DatabaseOpenHelper and closes it in a finally
 * block. Reads map columns by position through getTanka. load falls back to clearTanka's zero
 * price when no row matches, so it does not return null.
 */
package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TankaDao {

    private DatabaseOpenHelper helper = null;

    public TankaDao(Context context) {
        this.helper = new DatabaseOpenHelper(context);
    }

    /*
     * 挿入
     */
    public Tanka insert(Tanka tanka) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();

            // If the table ends up holding two rows for one client and product, load returns only
            // the first.
            values.put("client_id", tanka.getClient_id());
            values.put("product_id", tanka.getProduct_id());
            values.put("tanka", tanka.getTanka());

            db.insert("tb_tanka", null, values);

        } finally {
            db.close();
        }
        return null;
    }

    /*
     * 削除
     */
    public void delete(Tanka tanka) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Removes the price for one client and product pair; other clients keep their price
            // for the same product.
            db.delete("tb_tanka",
                    "client_id=? and product_id=?",
                    new String[]{String.valueOf(tanka.getClient_id()), String.valueOf(tanka.getProduct_id())});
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
            db.delete("tb_tanka",null,null);
        } finally {
            db.close();
        }

    }



    /*
     * 読み込み
     */
    public Tanka load(Long cid,Long pid) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Starting from the blank price makes a missing row give tanka 0 instead of null; for
        // example, client 5 with no row for product 7 is priced at 0.
        Tanka tanka = clearTanka();
        try {
            Cursor cursor = db.query("tb_tanka",
                    null, "client_id=? and product_id=?",
                    new String[]{String.valueOf(cid), String.valueOf(pid)}, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                tanka = getTanka(cursor);
            }
        } finally {
            db.close();
        }

        return (tanka);
    }

    /*
     * 一覧取得
     */
    public List<Tanka> list() {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor cursor = db.query("tb_tanka",
                    null, null, null, null, null, "client_id");
            List<Tanka> TankaList = new ArrayList<Tanka>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Tanka Tanka = getTanka(cursor);
                TankaList.add(Tanka);
                cursor.moveToNext();
            }
            return (TankaList);
        } finally {
            db.close();
        }
    }

    /*
     * クライアント指定一覧取得
     */
    public List<Tanka> list(Long cid) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor cursor = db.query("tb_tanka",
                    null, "client_id=?",
                    new String[]{String.valueOf(cid)}, null, null, "client_id");
            List<Tanka> TankaList = new ArrayList<Tanka>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Tanka Tanka = getTanka(cursor);
                TankaList.add(Tanka);
                cursor.moveToNext();
            }
            return (TankaList);
        } finally {
            db.close();
        }
    }

    /*
     * 単価カラムの取得
     */
    private Tanka getTanka(Cursor cursor) {
        // Columns are read by position: client_id at 0, product_id at 1, tanka at 2, the order the
        // table must have for these queries with a null projection.
        Tanka tanka = new Tanka();
        tanka.setClient_id(cursor.getLong(0));
        tanka.setProduct_id(cursor.getLong(1));
        tanka.setTanka(cursor.getLong(2));
        return tanka;
    }

    /*
     * 単価カラムのクリア
     */
    public Tanka clearTanka() {
        // Only the price is set; the ids keep Tanka's defaults.
        Tanka tanka = new Tanka();
        tanka.setTanka(0L);
        return tanka;
    }

}
