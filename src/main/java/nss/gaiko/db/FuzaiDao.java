/*
 * Reads and writes tb_fuzai rows through DatabaseOpenHelper, mapping each two-column row to a
 * Fuzai by position. Each database method opens the database and closes it in finally. save
 * inserts when fuzai_id is null and updates otherwise, then re-reads the row with load. When no
 * row is found, load returns the blank from clearFuzai instead of null.
 */
package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class FuzaiDao {
    private DatabaseOpenHelper helper = null;

    public FuzaiDao(Context context){
        helper = new DatabaseOpenHelper(context);
    }

    /**
     * Writes only fuzai_name. On insert the database assigns the id, and that id is then passed to
     * load.
     */
    public Fuzai save(Fuzai fuzai){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put(Fuzai.COLUMN_FUZAI_NAME, fuzai.getFuzai_name());

            Long id = fuzai.getFuzai_id();
            if(id == null){
                id = db.insert(Fuzai.TABLE_NAME, null, values);
            }else{
                // Updates the row whose fuzai_id matches. If none matches, load returns the blank
                // Fuzai.
                db.update(Fuzai.TABLE_NAME, values, "fuzai_id=?", new String[]{String.valueOf(id)});
            }

            return load(id);
        } finally {
            db.close();
        }
    }

    /**
     * Writes the id and name exactly as given. The return value is always null, so callers cannot
     * use it to get the stored row.
     */
    public Fuzai insert(Fuzai fuzai){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put(Fuzai.COLUMN_FUZAI_ID, fuzai.getFuzai_id());
            values.put(Fuzai.COLUMN_FUZAI_NAME, fuzai.getFuzai_name());
            db.insert(Fuzai.TABLE_NAME, null, values);
            return null;
        }
        finally{
            db.close();
        }
    }

    /**
     * Deletes by fuzai_id alone. A null id is bound as the text "null".
     */
    public void delete(Fuzai fuzai){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            db.delete(Fuzai.TABLE_NAME
                    ,Fuzai.COLUMN_FUZAI_ID + "=?"
                    ,new String[]{String.valueOf(fuzai.getFuzai_id())});
        }
        finally{
            db.close();
        }
    }

    /**
     * A null where clause removes every row in tb_fuzai.
     */
    public void all_delete(){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            db.delete(Fuzai.TABLE_NAME
                    ,null
                    ,null);
        }
        finally{
            db.close();
        }
    }

    /**
     * Starts from clearFuzai, which has a null id and an empty name, and replaces it only if a
     * matching row exists.
     */
    public Fuzai load(Long fuzai_id){
        SQLiteDatabase db = helper.getReadableDatabase();
        Fuzai fuzai = (Fuzai)clearFuzai();
        try{
            Cursor cursor = db.query(Fuzai.TABLE_NAME, null
                    , Fuzai.COLUMN_FUZAI_ID + "=?"
                    , new String[]{String.valueOf(fuzai_id)}
                    , null, null, null);
            cursor.moveToFirst();
            if(!cursor.isAfterLast()) {
                fuzai = getFuzai(cursor);
            }
            return fuzai;
        }finally{
            db.close();
        }
    }

    /**
     * Returns every row ordered by fuzai_id. An empty table gives an empty list.
     */
    public List<Fuzai> list(){
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            Cursor cursor = db.query(Fuzai.TABLE_NAME, null, null, null, null, null, "fuzai_id");
            List<Fuzai> FuzaiList = new ArrayList<Fuzai>();

            cursor.moveToFirst();
            while(cursor.isAfterLast() == false){
                FuzaiList.add(getFuzai(cursor));
                cursor.moveToNext();
            }
            return FuzaiList;
        }finally{
            db.close();
        }
    }

    /**
     * Column 0 is read as the id and column 1 as the name. This works only while the table keeps
     * that column order.
     */
    private Fuzai getFuzai(Cursor cursor){
        Fuzai fuzai = new Fuzai();
        fuzai.setFuzai_id(cursor.getLong(0));
        fuzai.setFuzai_name(cursor.getString(1));
        return fuzai;
    }

    private Fuzai clearFuzai(){
        Fuzai fuzai = new Fuzai();
        fuzai.setFuzai_name("");
        return fuzai;
    }
}
