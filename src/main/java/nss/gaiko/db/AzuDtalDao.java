/*
 * Reads and writes tb_azudtal rows through SQLite, turning AzuDtal beans into ContentValues on
 * insert and cursor rows back into beans on every read. Each public method opens its own database
 * from the shared DatabaseOpenHelper and closes it in a finally block, so no connection outlives a
 * call and calls need no set order. Reads come in two shapes: plain queries over tb_azudtal alone,
 * mapped by getAzuDtal, and raw SQL that left-joins tb_product to add product_name, mapped by
 * getAzuDtal1. Both mappers read columns by position, so they depend on the table's column order
 * matching the order of the COLUMN_ constants.
 */
package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the helper, and no database stays open between calls, so one instance can serve any
 * number of calls.
 */
public class AzuDtalDao {
    /** OpenHelperの入れ物 */
    private DatabaseOpenHelper helper = null ;

    /**
     * DaoをInstantiate.
     *
     * @param context コンテキスト
     */
    public AzuDtalDao( Context context ) {
        // Instantiate OpenHelper
        helper = new DatabaseOpenHelper( context );
    }

    /**
     * 入庫伝票明細を追加.
     *
     * @param trgt 入庫伝票明細
     * @return 入庫伝票明細
     */
    public AzuDtal insert( AzuDtal trgt ){

        // insert実行.
        SQLiteDatabase db = helper.getWritableDatabase();
        AzuDtal rtn = null ;
        try{
            // Thirty values go in, one for each COLUMN_ constant except COLUMN_PRODUCT_NAME.
            // product_name and max_tag_no stay in the bean only.
            ContentValues values = new ContentValues();
            values.put( AzuDtal.COLUMN_DEN_NO, trgt.getDen_no());
            values.put( AzuDtal.COLUMN_DEN_GYO, trgt.getDen_gyo());
            values.put( AzuDtal.COLUMN_DEN_DATE, trgt.getDen_date());
            values.put( AzuDtal.COLUMN_DEN_TIME, trgt.getDen_time());
            values.put( AzuDtal.COLUMN_DENPYO_KBN, trgt.getDenpyo_kbn());
            values.put( AzuDtal.COLUMN_CLIENT_ID, trgt.getClient_id());
            values.put( AzuDtal.COLUMN_PRODUCT_ID, trgt.getProduct_id());
            values.put( AzuDtal.COLUMN_CATE_ID, trgt.getCate_id());
            values.put( AzuDtal.COLUMN_IRO_ID, trgt.getIro_id());
            values.put( AzuDtal.COLUMN_GARA_ID, trgt.getGara_id());
            values.put( AzuDtal.COLUMN_TAG_NO, trgt.getTag_no());
            values.put( AzuDtal.COLUMN_BUNRUI_ID, trgt.getBunrui_id());
            values.put( AzuDtal.COLUMN_HOKAN_ID, trgt.getHokan_id());
            values.put( AzuDtal.COLUMN_ARAI_ID, trgt.getArai_id());
            values.put( AzuDtal.COLUMN_TANKA_KBN, trgt.getTanka_kbn());
            values.put( AzuDtal.COLUMN_TANKA, trgt.getTanka());
            values.put( AzuDtal.COLUMN_TAG_SIYO, trgt.getTag_siyo());
            values.put( AzuDtal.COLUMN_SURYO, trgt.getSuryo());
            values.put( AzuDtal.COLUMN_TENSU, trgt.getTensu());
            values.put( AzuDtal.COLUMN_KINGAKU, trgt.getKingaku());
            values.put( AzuDtal.COLUMN_ZEI_KBN, trgt.getZei_kbn());
            values.put( AzuDtal.COLUMN_UTIZEI, trgt.getUtizei());
            values.put( AzuDtal.COLUMN_SOTOZEI, trgt.getSotozei());
            values.put( AzuDtal.COLUMN_SIKYU, trgt.getSikyu());
            values.put( AzuDtal.COLUMN_KIZU, trgt.getKizu());
            values.put( AzuDtal.COLUMN_SIMI, trgt.getSimi());
            values.put( AzuDtal.COLUMN_BOTAN, trgt.getBotan());
            values.put( AzuDtal.COLUMN_YOTEI_DATE, trgt.getYotei_date());
            values.put( AzuDtal.COLUMN_YOTEI_TIME, trgt.getYotei_time());
            values.put( AzuDtal.COLUMN_DEL_FLG, trgt.getDel_flg());
            // SQLiteDatabase.insert reports an error by returning -1 rather than throwing, and
            // that result is discarded here. A rejected row therefore goes unnoticed by the
            // caller.
            db.insert( AzuDtal.TABLE_NAME, null, values );
        }finally{
            // Closing in finally frees the connection even when building the values throws, as it
            // would with a null trgt.
            db.close();
        }
        return rtn;
    }



    /**
     * 入庫伝票明細を削除.
     *
     * @param trgt 入庫伝票明細
     */
    public void delete( AzuDtal trgt ){
        // 実行.
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            // This matches on den_no alone, so every line with that number is removed whatever
            // den_gyo the passed bean holds. The number is bound as its String.valueOf text.
            db.delete( AzuDtal.TABLE_NAME, "den_no=?", new String[]{ String.valueOf( trgt.getDen_no())});
        }finally{
            db.close();
        }
    }

    /**
     * 入庫伝票明細を全て削除.
     *
     */
    public void all_delete(){

        // 実行.
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            // A null where clause deletes every row in the table.
            db.delete( AzuDtal.TABLE_NAME, null, null);
        }finally{
            db.close();
        }
    }

    /**
     * 伝票番号・伝票行で入庫伝票明細を取得.
     */
    public AzuDtal load( Long den_no,Long den_gyo ){
        SQLiteDatabase db = helper.getReadableDatabase();
        AzuDtal rtn = null ;
        try{
            // Both keys are bound as their decimal text. A null argument becomes the text "null"
            // and so matches no row.
            Cursor cursor = db.query( AzuDtal.TABLE_NAME, null, "den_no=? and den_gyo=?", new String[]{String.valueOf( den_no ), String.valueOf( den_gyo )}, null, null, null );
            cursor.moveToFirst();
            // The loop runs at most once. On an empty result isAfterLast is already true and rtn
            // stays null; otherwise the first row is mapped and break ends the loop, so a
            // duplicate key pair yields only the first row.
            while( !cursor.isAfterLast() ){
                rtn = getAzuDtal( cursor );
                break;
            }
        }finally{
            db.close();
        }
        return rtn ;
    }

    /**
     * 入庫伝票明細一覧を取得.
     *
     * @return 入庫伝票明細一覧
     */
    public List<AzuDtal> all_list(){
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            // Orders by den_no only, so lines within one number come back in whatever order SQLite
            // returns them.
            Cursor cursor = db.query( AzuDtal.TABLE_NAME, null, null, null, null, null, AzuDtal.COLUMN_DEN_NO, null );
            List<AzuDtal> AzuDtalList = new ArrayList<AzuDtal>();
            // The usual cursor walk: moveToFirst, then step until isAfterLast. An empty table
            // gives an empty list, never null.
            cursor.moveToFirst();
            while( !cursor.isAfterLast() ){
                AzuDtal item = getAzuDtal( cursor );
                AzuDtalList.add( item );
                cursor.moveToNext();
            }
            // The list is returned before finally closes the database. That works because every
            // row has already been copied into beans.
            return AzuDtalList ;
        }finally{
            db.close();
        }
    }

    /**
     * 入庫伝票明細一覧を取得.
     *
     * @return 入庫伝票明細一覧
     */
    public List<AzuDtal> list( Long rowId){
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            // Same as all_list but filtered on den_no. The parameter named rowId holds a den_no
            // value, not an SQLite rowid.
            Cursor cursor = db.query( AzuDtal.TABLE_NAME, null, AzuDtal.COLUMN_DEN_NO +"=?", new String[]{ String.valueOf(rowId)}, null, null, AzuDtal.COLUMN_DEN_NO, null );
            List<AzuDtal> AzuDtalList = new ArrayList<AzuDtal>();
            cursor.moveToFirst();
            while( !cursor.isAfterLast() ){
                AzuDtal item = getAzuDtal( cursor );
                AzuDtalList.add( item );
                cursor.moveToNext();
            }
            return AzuDtalList ;
        }finally{
            db.close();
        }
    }

    /**
     * 品名付きの入庫伝票明細一覧を取得.
     */
    public List<AzuDtal> list(){
        SQLiteDatabase db = helper.getReadableDatabase();
        // azu.* comes first so that columns 0 to 29 keep the tb_azudtal order getAzuDtal1 expects,
        // and pro.product_name lands at index 30. The left outer join keeps lines whose product_id
        // has no tb_product row, with product_name null.
        String SQL = "select azu.*, pro.product_name from tb_azudtal azu left outer join tb_product pro" ;
        SQL += " on azu.product_id = pro.product_id" ;

        // Sorting by den_no and then den_gyo groups lines by number in line order, unlike
        // all_list.
        SQL += " order by den_no, den_gyo";

        try{
            Cursor cursor = db.rawQuery(SQL,null);
            List<AzuDtal> AzukariDtalList = new ArrayList<AzuDtal>();
            cursor.moveToFirst();
            while( !cursor.isAfterLast() ){
                AzuDtal item = getAzuDtal1( cursor );
                AzukariDtalList.add( item );
                cursor.moveToNext();
            }
            return AzukariDtalList ;
        }finally{
            db.close();
        }
    }

    /**
     * クライアントIDで品名付きの入庫伝票明細一覧を取得.
     */
    public List<AzuDtal> list1(Long client_id){
        SQLiteDatabase db = helper.getReadableDatabase();
        String SQL = "select azu.*, pro.product_name from tb_azudtal azu left outer join tb_product pro" ;
        SQL += " on azu.product_id = pro.product_id" ;
        // client_id is written into the SQL as its decimal text. A null argument produces the
        // condition "= null", which matches no row, so an empty list comes back.
        SQL += " where azu.client_id = " + client_id ;

        SQL += " order by den_no, den_gyo";

        try{
            Cursor cursor = db.rawQuery(SQL,null);
            List<AzuDtal> AzukariDtalList = new ArrayList<AzuDtal>();
            cursor.moveToFirst();
            while( !cursor.isAfterLast() ){
                AzuDtal item = getAzuDtal1( cursor );
                AzukariDtalList.add( item );
                cursor.moveToNext();
            }
            return AzukariDtalList ;
        }finally{
            db.close();
        }
    }

    /**
     * 品名IDで品名付きの入庫伝票明細一覧を取得.
     */
    public List<AzuDtal> list2(Long product_id){
        SQLiteDatabase db = helper.getReadableDatabase();
        String SQL = "select azu.*, pro.product_name from tb_azudtal azu left outer join tb_product pro" ;
        SQL += " on azu.product_id = pro.product_id" ;
        // Same query as list1 but filtered on product_id, and the same null behaviour applies.
        SQL += " where azu.product_id = " + product_id ;

        SQL += " order by den_no, den_gyo";

        try{
            Cursor cursor = db.rawQuery(SQL,null);
            List<AzuDtal> AzukariDtalList = new ArrayList<AzuDtal>();
            cursor.moveToFirst();
            while( !cursor.isAfterLast() ){
                AzuDtal item = getAzuDtal1( cursor );
                AzukariDtalList.add( item );
                cursor.moveToNext();
            }
            return AzukariDtalList ;
        }finally{
            db.close();
        }
    }

    /**
     * 伝票番号で品名付きの入庫伝票明細一覧を取得.
     */
    public List<AzuDtal> list3(Long den_no){
        SQLiteDatabase db = helper.getReadableDatabase();
        String SQL = "select azu.*, pro.product_name from tb_azudtal azu left outer join tb_product pro" ;
        SQL += " on azu.product_id = pro.product_id" ;
        // Filters on den_no like list(Long), but adds product_name and orders by den_gyo within
        // the number.
        SQL += " where azu.den_no = " + den_no ;

        SQL += " order by den_no, den_gyo";

        try{
            Cursor cursor = db.rawQuery(SQL,null);
            List<AzuDtal> AzukariDtalList = new ArrayList<AzuDtal>();
            cursor.moveToFirst();
            while( !cursor.isAfterLast() ){
                AzuDtal item = getAzuDtal1( cursor );
                AzukariDtalList.add( item );
                cursor.moveToNext();
            }
            return AzukariDtalList ;
        }finally{
            db.close();
        }
    }

    /**
     * タグNoで品名付きの入庫伝票明細一覧を取得.
     */
    public List<AzuDtal> list4(Long tag_no){
        SQLiteDatabase db = helper.getReadableDatabase();
        String SQL = "select azu.*, pro.product_name from tb_azudtal azu left outer join tb_product pro" ;
        SQL += " on azu.product_id = pro.product_id" ;
        // Filters on tag_no. Nothing here stops several lines from sharing a tag_no, so every
        // match comes back, in slip and line order.
        SQL += " where azu.tag_no = " + tag_no ;

        SQL += " order by den_no, den_gyo";

        try{
            Cursor cursor = db.rawQuery(SQL,null);
            List<AzuDtal> AzukariDtalList = new ArrayList<AzuDtal>();
            cursor.moveToFirst();
            while( !cursor.isAfterLast() ){
                AzuDtal item = getAzuDtal1( cursor );
                AzukariDtalList.add( item );
                cursor.moveToNext();
            }
            return AzukariDtalList ;
        }finally{
            db.close();
        }
    }

    /**
     * Cursorより入庫伝票明細を取得.
     *
     * @param cursor Cursor
     * @return 入庫伝票明細
     */
    private AzuDtal getAzuDtal( Cursor cursor ){
        // Reads by position 0 to 29 in COLUMN_ order, which a query with null columns returns in
        // table order. Inserting or reordering a table column would shift every later field.
        AzuDtal trgt = new AzuDtal();
        trgt.setDen_no( cursor.getLong( 0 ));
        trgt.setDen_gyo( cursor.getLong( 1 ));
        trgt.setDen_date( cursor.getString( 2 ));
        trgt.setDen_time( cursor.getString( 3 ));
        trgt.setDenpyo_kbn( cursor.getInt( 4 ));
        trgt.setClient_id( cursor.getLong( 5 ));
        trgt.setProduct_id( cursor.getLong( 6 ));

        trgt.setCate_id( cursor.getLong( 7));
        trgt.setIro_id( cursor.getLong( 8 ));
        trgt.setGara_id( cursor.getLong( 9 ));
        trgt.setTag_no( cursor.getLong( 10 ));
        trgt.setBunrui_id( cursor.getLong( 11 ));
        trgt.setHokan_id( cursor.getLong( 12));
        trgt.setArai_id( cursor.getLong( 13 ));
        trgt.setTanka_kbn( cursor.getInt( 14 ));
        trgt.setTanka( cursor.getLong( 15 ));
        trgt.setTag_siyo( cursor.getLong( 16));
        trgt.setSuryo( cursor.getLong(17 ));
        trgt.setTensu( cursor.getLong( 18 ));
        trgt.setKingaku( cursor.getLong( 19 ));
        trgt.setZei_kbn(cursor.getInt( 20 ));
        trgt.setUtizei( cursor.getLong( 21 ));
        trgt.setSotozei( cursor.getLong( 22));
        trgt.setSikyu( cursor.getInt( 23 ));
        trgt.setKizu( cursor.getInt( 24 ));
        trgt.setSimi( cursor.getInt( 25 ));
        trgt.setBotan( cursor.getInt( 26));
        trgt.setYotei_date( cursor.getString( 27 ));
        trgt.setYotei_time( cursor.getString( 28 ));
        trgt.setDel_flg( cursor.getInt( 29 ));

        return trgt ;
    }

    /**
     * 品名列付きのCursorより入庫伝票明細を取得.
     */
    private AzuDtal getAzuDtal1( Cursor cursor ){
        // Uses the same positional mapping as getAzuDtal plus index 30 for product_name. It must
        // only be used on the joined SQL, whose select list puts pro.product_name last.
        AzuDtal trgt = new AzuDtal();
        trgt.setDen_no( cursor.getLong( 0 ));
        trgt.setDen_gyo( cursor.getLong( 1 ));
        trgt.setDen_date( cursor.getString( 2 ));
        trgt.setDen_time( cursor.getString( 3 ));
        trgt.setDenpyo_kbn( cursor.getInt( 4 ));
        trgt.setClient_id( cursor.getLong( 5 ));
        trgt.setProduct_id( cursor.getLong( 6 ));

        trgt.setCate_id( cursor.getLong( 7));
        trgt.setIro_id( cursor.getLong( 8 ));
        trgt.setGara_id( cursor.getLong( 9 ));
        trgt.setTag_no( cursor.getLong( 10 ));
        trgt.setBunrui_id( cursor.getLong( 11 ));
        trgt.setHokan_id( cursor.getLong( 12));
        trgt.setArai_id( cursor.getLong( 13 ));
        trgt.setTanka_kbn( cursor.getInt( 14 ));
        trgt.setTanka( cursor.getLong( 15 ));
        trgt.setTag_siyo( cursor.getLong( 16));
        trgt.setSuryo( cursor.getLong(17 ));
        trgt.setTensu( cursor.getLong( 18 ));
        trgt.setKingaku( cursor.getLong( 19 ));
        trgt.setZei_kbn(cursor.getInt( 20 ));
        trgt.setUtizei( cursor.getLong( 21 ));
        trgt.setSotozei( cursor.getLong( 22));
        trgt.setSikyu( cursor.getInt( 23 ));
        trgt.setKizu( cursor.getInt( 24 ));
        trgt.setSimi( cursor.getInt( 25 ));
        trgt.setBotan( cursor.getInt( 26));
        trgt.setYotei_date( cursor.getString( 27 ));
        trgt.setYotei_time( cursor.getString( 28 ));
        trgt.setDel_flg( cursor.getInt( 29 ));

        // For example, a line with product_id 5 and no tb_product row 5 gets null here, because
        // the left join leaves that column empty.
        trgt.setProduct_name(cursor.getString(30));

        return trgt ;
    }
}
