/*
 * Stores tb_cate rows, each holding a cate_id and a cate_name, and maps them to Cate objects
 * through a DatabaseOpenHelper. Every method gets a database from the helper and closes it in a
 * finally block. save inserts or updates by cate_id and reads the row back through load, while
 * insert writes a cate_id chosen by the caller.
 */
package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

//商品カテゴリー　Dao
public class CateDao {
    private DatabaseOpenHelper helper = null;

    public CateDao(Context context) {
        helper = new DatabaseOpenHelper(context);
    }

    /**
     * セーブ（insert or update）
     * @param cate
     * @return　保存したCate
     */
    public Cate save(Cate cate) {
        Cate result;
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("cate_name", cate.getCate_name());
            Long id = cate.getCate_id();
            // A null cate_id inserts and takes the new row id returned by insert, which is -1 on
            // failure; then load(-1) finds nothing and the method returns null. Otherwise only
            // cate_name of the matching row is updated.
            if (id == null) {
                id = db.insert("tb_cate", null, values);
            } else {
                db.update("tb_cate", values, "cate_id=?", new String[]{String.valueOf(id)});
             }

            // Reading back through load returns the stored values rather than the object passed
            // in. load gets and closes its own database from the same helper.
            result = load(id);

        } finally {
            db.close();
        }
        return result;
    }

    /**
     * セーブ（insert　にIDを指定させる）
     * @param cate
     * @return　常にnull
     */
    public Cate insert(Cate cate) {
        Cate result = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // Unlike save, this lets the caller choose cate_id, and the result stays null.
            values.put("cate_id", cate.getCate_id());
            values.put("cate_name", cate.getCate_name());
            db.insert("tb_cate", null, values);
        } finally {
            db.close();
        }
        return result;
    }
    /**
     * レコード削除
     */

    public void delete(Cate cate) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete("tb_cate", "cate_id=?", new String[]{String.valueOf(cate.getCate_id())});
        } finally {
            db.close();
        }
    }

    /**
     * 全マスタレコードを削除する
     */
    public void all_delete() {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete("tb_cate", null, null);
        } finally {
            db.close();
        }
    }

    /**
     * レコード取得
     *
     * @return Cate or null
     */
    public Cate load(Long cate_id) {
        Cate result = null ;
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor cursor = db.query("tb_cate", null, "cate_id=?",
                    new String[]{String.valueOf(cate_id)}, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                result = getCate(cursor) ;
            }
        } finally {
            db.close();
        }
        return result;
    }
    /**
     * 全レコードを取得
     * @return list
     */
    public List<Cate> list()
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // Sorted by cate_id in ascending order.
            Cursor cursor = db.query("tb_cate", null, null, null, null, null, "cate_id");

            List<Cate> CateList = new ArrayList<Cate>() ;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CateList.add(getCate(cursor));
                cursor.moveToNext();
            }
            return CateList;

        } finally {
            db.close();
        }
    }
    /**
     * Tableの１レコードを取得
     */
    private Cate getCate(Cursor cursor)
    {
        // Reads column 0 as cate_id and column 1 as cate_name, so the table's first two columns
        // must be in that order.
        Cate cate = new Cate() ;
        cate.setCate_id(cursor.getLong(0));
        cate.setCate_name(cursor.getString(1));
        return cate;
    }


}
