package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DengonDao {
    private DatabaseOpenHelper helper = null;

    public DengonDao(Context context){
        helper = new DatabaseOpenHelper(context);
    }

    // insert or replace（client_id がキー）
    public Dengon save(Dengon dengon){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put(Dengon.COLUMN_CLIENT_ID, dengon.getClient_id());
            values.put(Dengon.COLUMN_DENGON_NAME, dengon.getDengon_name() == null ? "" : dengon.getDengon_name());
            db.insertWithOnConflict(Dengon.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            return dengon;
        } finally {
            db.close();
        }
    }

    public void delete(Dengon dengon){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            db.delete(Dengon.TABLE_NAME
                    ,Dengon.COLUMN_CLIENT_ID + "=?"
                    ,new String[]{String.valueOf(dengon.getClient_id())});
        }
        finally{
            db.close();
        }
    }

    public void all_delete(){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            db.delete(Dengon.TABLE_NAME, null, null);
        }
        finally{
            db.close();
        }
    }

    // 行が無いとき・client_id が null のときは伝言 "" を返す
    public Dengon load(Long client_id){
        Dengon dengon = clearDengon(client_id);
        if(client_id == null){
            return dengon;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            Cursor cursor = db.query(Dengon.TABLE_NAME, null
                    , Dengon.COLUMN_CLIENT_ID + "=?"
                    , new String[]{String.valueOf(client_id)}
                    , null, null, null);
            cursor.moveToFirst();
            if(!cursor.isAfterLast()) {
                dengon = getDengon(cursor);
            }
            return dengon;
        }finally{
            db.close();
        }
    }

    public List<Dengon> list(){
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            Cursor cursor = db.query(Dengon.TABLE_NAME, null, null, null, null, null, Dengon.COLUMN_CLIENT_ID);
            List<Dengon> DengonList = new ArrayList<Dengon>();

            cursor.moveToFirst();
            while(cursor.isAfterLast() == false){
                DengonList.add(getDengon(cursor));
                cursor.moveToNext();
            }
            return DengonList;
        }finally{
            db.close();
        }
    }

    // tb_dengonのカラム並び: client_id, dengon_name
    private Dengon getDengon(Cursor cursor){
        Dengon dengon = new Dengon();
        dengon.setClient_id(cursor.getLong(0));
        dengon.setDengon_name(cursor.getString(1));
        return dengon;
    }

    private Dengon clearDengon(Long client_id){
        Dengon dengon = new Dengon();
        dengon.setClient_id(client_id);
        dengon.setDengon_name("");
        return dengon;
    }
}
