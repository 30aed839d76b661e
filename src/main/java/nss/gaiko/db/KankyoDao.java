package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class KankyoDao {
    private DatabaseOpenHelper helper = null;

    public KankyoDao(Context context){
        helper = new DatabaseOpenHelper(context);
    }

    // insert or replace（item_id がキー）
    public void Save(Kankyo kankyo){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put(Kankyo.COLUMN_ITEM_ID, kankyo.getItem_id());
            values.put(Kankyo.COLUMN_ITEM_VAL, kankyo.getItem_val());
            values.put(Kankyo.COLUMN_NAIYO1, kankyo.getNaiyo1());
            values.put(Kankyo.COLUMN_NAIYO2, kankyo.getNaiyo2());
            db.insertWithOnConflict(Kankyo.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            db.close();
        }
    }

    public void all_delete(){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            db.delete(Kankyo.TABLE_NAME, null, null);
        }
        finally{
            db.close();
        }
    }

    // 行が無いときは item_id だけを入れたクリア値（0, "", ""）を返す
    public Kankyo load(String item_id){
        SQLiteDatabase db = helper.getReadableDatabase();
        Kankyo kankyo = clearKankyo();
        kankyo.setItem_id(item_id);
        try{
            Cursor cursor = db.query(Kankyo.TABLE_NAME, null
                    , Kankyo.COLUMN_ITEM_ID + "=?"
                    , new String[]{String.valueOf(item_id)}
                    , null, null, null);
            cursor.moveToFirst();
            if(!cursor.isAfterLast()) {
                kankyo = getKankyo(cursor);
            }
            return kankyo;
        }finally{
            db.close();
        }
    }

    public List<Kankyo> list(){
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            Cursor cursor = db.query(Kankyo.TABLE_NAME, null, null, null, null, null, Kankyo.COLUMN_ITEM_ID);
            List<Kankyo> KankyoList = new ArrayList<Kankyo>();

            cursor.moveToFirst();
            while(cursor.isAfterLast() == false){
                KankyoList.add(getKankyo(cursor));
                cursor.moveToNext();
            }
            return KankyoList;
        }finally{
            db.close();
        }
    }

    public Kankyo clearKankyo(){
        Kankyo kankyo = new Kankyo();
        kankyo.setItem_id("");
        kankyo.setItem_val(0L);
        kankyo.setNaiyo1("");
        kankyo.setNaiyo2("");
        return kankyo;
    }

    // 数値項目（既定値は DatabaseOpenHelper.kankyo_datas の初期値）
    public int getZei_ritu(){ return (int)getVal("zei_ritu", 10); }
    public int getZei_hasuu(){ return (int)getVal("zei_hasuu", 1); }
    public int getNebiki_houhou(){ return (int)getVal("nebiki_houhou", 2); }
    public int getWaribiki_houhou(){ return (int)getVal("waribiki_houhou", 2); }
    public int getWaribiki_hasuu(){ return (int)getVal("waribiki_hasuu", 0); }
    public int getRyouritu(){ return (int)getVal("ryouritu", 0); }
    public int getRoue_use(){ return (int)getVal("route_use", 0); }
    public int getDenpyo1(){ return (int)getVal("denpyo1", 1); }
    public int getDenpyo2(){ return (int)getVal("denpyo2", 1); }
    public int getDenpyo3(){ return (int)getVal("denpyo3", 0); }
    public int getTanka_disp(){ return (int)getVal("tanka_disp", 1); }
    public int getUtizei_disp(){ return (int)getVal("utizei_disp", 1); }
    public int getZan_disp(){ return (int)getVal("zan_disp", 0); }
    public Long getMax_tag_no(){ return getVal("max_tag_no", 9999); }
    public int getNyuko_job(){ return (int)getVal("nyuko_job", 0); }
    public int getInput_date_fg(){ return (int)getVal("input_date_fg", 0); }
    public int getTanka_update(){ return (int)getVal("tanka_update", 0); }
    public int getSiharai_houhou1(){ return (int)getVal("siharai_houhou1", 0); }
    public int getTag_print(){ return (int)getVal("tag_print", 0); }
    public int getClient_name_size(){ return (int)getVal("client_name_size", 0); }
    public int getKingaku_mark(){ return (int)getVal("kingaku_mark", 0); }
    public int getNyukin_utiwake_print(){ return (int)getVal("nyukin_utiwake_print", 0); }
    public int getTime_print(){ return (int)getVal("time_print", 0); }
    public int getTagPrinter_umu(){ return (int)getVal("tagprinter_umu", 0); }
    public int getPaper_size(){ return (int)getVal("paper_size", 0); }   // 0:58mm 1:80mm
    public int getFtp_mode(){ return (int)getVal("ftp_mode", 0); }   // 1:アクティブ それ以外:パッシブ
    public int getCloud_siyo(){ return (int)getVal("cloud_siyo", 0); }
    public Long getShop_id(){ return getVal("shop_id", 0); }

    // 文字項目（naiyo1、null は返さない）
    public String getDen_msg(){ return getNaiyo1("den_msg", "毎度ありがとうございます。"); }
    public String getInput_date(){ return getNaiyo1("input_date", ""); }
    public String getDomain(){ return getNaiyo1("domain", ""); }
    public String getUser(){ return getNaiyo1("user", ""); }
    public String getPassword(){ return getNaiyo1("password", ""); }
    public String getTanka1_name(){ return getNaiyo1("tanka1_name", ""); }
    public String getTanka2_name(){ return getNaiyo1("tanka2_name", ""); }
    public String getTanka3_name(){ return getNaiyo1("tanka3_name", ""); }

    // item_val の読込（行が無い・null のときは def）
    private long getVal(String item_id, long def){
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            Cursor cursor = db.query(Kankyo.TABLE_NAME, new String[]{Kankyo.COLUMN_ITEM_VAL}
                    , Kankyo.COLUMN_ITEM_ID + "=?", new String[]{item_id}
                    , null, null, null);
            try{
                cursor.moveToFirst();
                if(!cursor.isAfterLast() && !cursor.isNull(0)) {
                    return cursor.getLong(0);
                }
                return def;
            }finally{
                cursor.close();
            }
        }finally{
            db.close();
        }
    }

    // naiyo1 の読込（行が無い・null のときは def）
    private String getNaiyo1(String item_id, String def){
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            Cursor cursor = db.query(Kankyo.TABLE_NAME, new String[]{Kankyo.COLUMN_NAIYO1}
                    , Kankyo.COLUMN_ITEM_ID + "=?", new String[]{item_id}
                    , null, null, null);
            try{
                cursor.moveToFirst();
                if(!cursor.isAfterLast() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
                return def;
            }finally{
                cursor.close();
            }
        }finally{
            db.close();
        }
    }

    // tb_kankyoのカラム並び: item_id, item_val, naiyo1, naiyo2
    private Kankyo getKankyo(Cursor cursor){
        Kankyo kankyo = new Kankyo();
        kankyo.setItem_id(cursor.getString(0));
        kankyo.setItem_val(cursor.getLong(1));
        kankyo.setNaiyo1(cursor.isNull(2) ? "" : cursor.getString(2));
        kankyo.setNaiyo2(cursor.isNull(3) ? "" : cursor.getString(3));
        return kankyo;
    }
}
