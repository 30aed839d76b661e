package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class NokanriDao {
    private DatabaseOpenHelper helper = null;

    public NokanriDao(Context context){
        helper = new DatabaseOpenHelper(context);
    }

    // start_no の更新（行が無いときは追加）
    public void update(Nokanri nokanri){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put(Nokanri.COLUMN_START_NO, nokanri.getStart_no());
            int cnt = db.update(Nokanri.TABLE_NAME, values
                    , Nokanri.COLUMN_ITEM_ID + "=?"
                    , new String[]{String.valueOf(nokanri.getItem_id())});
            if(cnt == 0){
                values.put(Nokanri.COLUMN_ITEM_ID, nokanri.getItem_id());
                db.insert(Nokanri.TABLE_NAME, null, values);
            }
        } finally {
            db.close();
        }
    }

    public void all_delete(){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            db.delete(Nokanri.TABLE_NAME, null, null);
        }
        finally{
            db.close();
        }
    }

    // 行が無いときは start_no 1
    public Nokanri load(String item_id){
        SQLiteDatabase db = helper.getReadableDatabase();
        Nokanri nokanri = clearNokanri(item_id);
        try{
            Cursor cursor = db.query(Nokanri.TABLE_NAME, null
                    , Nokanri.COLUMN_ITEM_ID + "=?"
                    , new String[]{String.valueOf(item_id)}
                    , null, null, null);
            cursor.moveToFirst();
            if(!cursor.isAfterLast()) {
                nokanri = getNokanri(cursor);
            }
            return nokanri;
        }finally{
            db.close();
        }
    }

    public List<Nokanri> list(){
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            Cursor cursor = db.query(Nokanri.TABLE_NAME, null, null, null, null, null, null);
            List<Nokanri> NokanriList = new ArrayList<Nokanri>();

            cursor.moveToFirst();
            while(cursor.isAfterLast() == false){
                NokanriList.add(getNokanri(cursor));
                cursor.moveToNext();
            }
            return NokanriList;
        }finally{
            db.close();
        }
    }

    // tb_nokanriのカラム並び: item_id, start_no
    private Nokanri getNokanri(Cursor cursor){
        Nokanri nokanri = new Nokanri();
        nokanri.setItem_id(cursor.getString(0));
        nokanri.setStart_no(cursor.getLong(1));
        return nokanri;
    }

    private Nokanri clearNokanri(String item_id){
        Nokanri nokanri = new Nokanri();
        nokanri.setItem_id(item_id);
        nokanri.setStart_no(1L);
        return nokanri;
    }
}
