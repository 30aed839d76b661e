/*
 * Reads and writes tb_azutemp rows as AzuTemp objects through a DatabaseOpenHelper created once
 * per DAO. Each public method gets a database from the helper, does one insert, update, delete or
 * query, and closes the database in a finally block, so no connection is held between calls. save
 * turns an AzuTemp into ContentValues and picks insert or update by den_gyo. Reads map each Cursor
 * row back with getAzuTemp, or with getAzuTemp1 for the join with tb_product that adds the product
 * name. list(Long) also renumbers tag numbers in memory as it reads.
 */
package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

//仮預り品Dao
public class AzuTempDao
{
    /**
     * Created in the constructor and reused by every method. Each call asks it for a database and
     * closes that database before returning.
     */
    private DatabaseOpenHelper helper = null;

    public AzuTempDao(Context context)
    {
        helper = new DatabaseOpenHelper(context);
    }

    /**
     * 親テーブルセーブ（insert or update）
     * @param azutemp
     * @return　常にnull
     */
    public AzuTemp save(AzuTemp azutemp)
    {
        // Never assigned afterwards, so the method returns null whether it inserted or updated.
        // Callers cannot get the stored row or its den_gyo from the return value.
        AzuTemp result = null;
        SQLiteDatabase db = helper.getWritableDatabase();

        try	{

            // den_gyo and product_name are not put into values. den_gyo only selects the row, and
            // product_name is read from the joined tb_product.
            ContentValues values = new ContentValues();
            values.put(AzuTemp.COLUMN_DEN_NO      , azutemp.getDen_no());
            values.put(AzuTemp.COLUMN_DEN_DATE    , azutemp.getDen_date());
            values.put(AzuTemp.COLUMN_DEN_TIME    , azutemp.getDen_time());
            values.put(AzuTemp.COLUMN_DENPYO_KBN  , azutemp.getDenpyo_kbn());
            values.put(AzuTemp.COLUMN_CLIENT_ID   , azutemp.getClient_id());
            values.put(AzuTemp.COLUMN_PRODUCT_ID  , azutemp.getProduct_id());
            values.put(AzuTemp.COLUMN_CATE_ID     , azutemp.getCate_id());
            values.put(AzuTemp.COLUMN_IRO_ID      , azutemp.getIro_id());
            values.put(AzuTemp.COLUMN_GARA_ID     , azutemp.getGara_id());
            values.put(AzuTemp.COLUMN_TAG_NO      , azutemp.getTag_no());
            values.put(AzuTemp.COLUMN_BUNRUI_ID   , azutemp.getBunrui_id());
            values.put(AzuTemp.COLUMN_HOKAN_ID    , azutemp.getHokan_id());
            values.put(AzuTemp.COLUMN_ARAI_ID     , azutemp.getArai_id());
            values.put(AzuTemp.COLUMN_TANKA_KBN   , azutemp.getTanka_kbn());
            values.put(AzuTemp.COLUMN_TANKA       , azutemp.getTanka());
            values.put(AzuTemp.COLUMN_TAG_SIYO    , azutemp.getTag_siyo());
            values.put(AzuTemp.COLUMN_SURYO       , azutemp.getSuryo());
            values.put(AzuTemp.COLUMN_TENSU       , azutemp.getTensu());
            values.put(AzuTemp.COLUMN_KINGAKU     , azutemp.getKingaku());
            values.put(AzuTemp.COLUMN_ZEI_KBN     , azutemp.getZei_kbn());
            values.put(AzuTemp.COLUMN_UTIZEI      , azutemp.getUtizei());
            values.put(AzuTemp.COLUMN_SOTOZEI     , azutemp.getSotozei());
            values.put(AzuTemp.COLUMN_SIKYU       , azutemp.getSikyu());
            values.put(AzuTemp.COLUMN_KIZU        , azutemp.getKizu());
            values.put(AzuTemp.COLUMN_SIMI        , azutemp.getSimi());
            values.put(AzuTemp.COLUMN_BOTAN       , azutemp.getBotan());
            values.put(AzuTemp.COLUMN_YOTEI_DATE  , azutemp.getYotei_date());
            values.put(AzuTemp.COLUMN_YOTEI_TIME  , azutemp.getYotei_time());
            values.put(AzuTemp.COLUMN_DEL_FLG     , azutemp.getDel_flg());

            Long id = azutemp.getDen_gyo();
            // A null den_gyo means a row not yet stored. The insert leaves den_gyo out, so its
            // value comes from the table definition. Any other value updates every row whose
            // den_gyo equals it, and a value that matches no row changes nothing and raises no
            // error.
            if (id == null) {
                db.insert(AzuTemp.TABLE_NAME, null, values);
            } else {
                db.update(AzuTemp.TABLE_NAME, values, AzuTemp.COLUMN_DEN_GYO + "=?",
                        new String[] { String.valueOf(id) });
            }

        } finally {
            db.close();
        }

        return result;
    }


    /**
     * 親テーブルレコード削除
     */
    public void delete(AzuTemp azutemp)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Removes rows by den_gyo only, and den_no is ignored. The object must therefore carry
            // the stored line key, as objects from the load and list methods do.
            db.delete(AzuTemp.TABLE_NAME, AzuTemp.COLUMN_DEN_GYO + "=?",
                    new String[] { String.valueOf(azutemp.getDen_gyo())}) ;
        } finally {
            db.close();
        }
    }

    /**
     * 全マスタレコードを削除する
     */
    public void alldelete()
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // A null where clause deletes every row in tb_azutemp, for all clients.
            db.delete(AzuTemp.TABLE_NAME,null,null) ;
        } finally {
            db.close();
        }
    }


    /**
     * 親テーブルレコード取得（key=den_no)
     * @return　AzuTemp or null
     */
    public AzuTemp load(Long Den_no )
    {
        AzuTemp result = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // den_no can belong to several rows, but only the first row of the cursor is returned.
            // With no order by, that row is whichever one SQLite yields first.
            Cursor cursor = db.query(AzuTemp.TABLE_NAME, null, AzuTemp.COLUMN_DEN_NO + "=?",
                    new String[] { String.valueOf(Den_no) }, null, null, null);
            cursor.moveToFirst();
            // An empty result leaves the cursor after the last row, so the method returns null.
            if (!cursor.isAfterLast()) {
                result = getAzuTemp(cursor);
            }

        } finally {
            db.close();
        }

        return result;
    }

    /**
     * SQL_QUERYによるテーブル取得
     */
    public AzuTemp load(String sql )
    {
        AzuTemp result = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // The SQL runs as given, with no bind arguments. Its columns must follow tb_azutemp's
            // order from index 0 to 29, because getAzuTemp reads them by position.
            Cursor cursor = db.rawQuery(sql, null) ;
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                result = getAzuTemp(cursor);
            }

        } finally {
            db.close();
        }

        return result;
    }

    /**
     * 顧客別テーブルレコード取得（商品名付き、タグ番号を連番で振り直す）
     * @return list
     */
    public List<AzuTemp> list(Long Client_id)
    {
        AzuTemp azutemp = new AzuTemp();
        Long tag_no = (long) 0;
        SQLiteDatabase db = helper.getReadableDatabase();

        // This is an inner join with tb_product on product_id, so a row whose product has no
        // tb_product entry is left out. product_name arrives as column 30, after azu.*.
        String sql = "select azu.*, pro.product_name from " + AzuTemp.TABLE_NAME + " azu," +
                                                              " tb_product pro";
        // Client_id is joined into the SQL text. A null value becomes "= null", which SQL never
        // treats as true, so the list comes back empty.
        sql += " where azu." + AzuTemp.COLUMN_CLIENT_ID + " = " + Client_id;
        sql += " and azu." + AzuTemp.COLUMN_PRODUCT_ID + " = pro.product_id";
        // Ordering by den_gyo fixes the order in which tag numbers are handed out in the loop
        // below.
        sql += " order by azu." + AzuTemp.COLUMN_DEN_GYO;

        try {
            Cursor cursor = db.rawQuery(sql, null) ;

            List<AzuTemp> AzukariTempList = new ArrayList<AzuTemp>() ;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                azutemp = getAzuTemp1(cursor);
                // Rows with tensu 0 keep their stored tag_no and do not move the counter. The
                // first nonzero row seeds the counter with its own tag_no; each later nonzero row
                // gets the current counter, which then grows by that row's tensu. Example: rows
                // (tag 100, tensu 2), (tag 7, tensu 0) and (tag 50, tensu 3) come out as 100, 7
                // and 102, and the counter ends at 105.
                if ( azutemp.getTensu() != 0) {
                    // Starting the counter at 0 lets the first nonzero row seed it. If that row
                    // has tag_no 0 and tensu 2, it gets 0 and the next nonzero row gets 2.
                    if (tag_no == 0) {
                        tag_no = azutemp.getTag_no();
                    }
                    // Only the in-memory object changes; tb_azutemp keeps the stored tag numbers.
                    azutemp.setTag_no(tag_no);
                    tag_no = tag_no + azutemp.getTensu();
                }
                AzukariTempList.add(azutemp);
                cursor.moveToNext();
            }
            return AzukariTempList;

        } finally {
            db.close();
        }
    }


    /**
     * SQL QUERYで指定されたテーブルレコード取得
     * @return list
     */
    public List<AzuTemp> list(String sql)
     {
         SQLiteDatabase db = helper.getReadableDatabase();
         try {
             // Uses the same positional mapping as load(String), but collects every row instead of
             // the first. The query's columns must follow the table's order.
             Cursor cursor = db.rawQuery(sql, null) ;

             List<AzuTemp> AzuTempList = new ArrayList<AzuTemp>() ;
             cursor.moveToFirst();
             while (!cursor.isAfterLast()) {
                 AzuTempList.add(getAzuTemp(cursor));
                 cursor.moveToNext();
             }
             return AzuTempList;

         } finally {
             db.close();
         }
    }




    /**
     * 親テーブルレコード取得　全レコード
     * @return list
     */
    public List<AzuTemp> list()
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // With no order by, rows come in the order SQLite returns them.
            Cursor cursor = db.query(AzuTemp.TABLE_NAME, null, null, null, null, null, null);

            List<AzuTemp> AzuTempList = new ArrayList<AzuTemp>() ;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AzuTempList.add(getAzuTemp(cursor));
                cursor.moveToNext();
            }
            return AzuTempList;

        } finally {
            db.close();
        }
    }
     /**
      * 親Tableの１レコードを取得
      */
    private AzuTemp getAzuTemp(Cursor cursor)
    {
        // Reads columns by position 0 to 29, which must match tb_azutemp's column order. den_gyo
        // is always set here, so saving a returned object updates the row rather than inserting a
        // new one.
        AzuTemp azutemp = new AzuTemp();

        azutemp.setDen_no      (cursor.getLong(0));
        azutemp.setDen_gyo     (cursor.getLong(1));
        azutemp.setDen_date    (cursor.getString(2));
        azutemp.setDen_time    (cursor.getString(3));
        azutemp.setDenpyo_kbn  (cursor.getInt(4));
        azutemp.setClient_id   (cursor.getLong(5));
        azutemp.setProduct_id  (cursor.getLong(6));
        azutemp.setCate_id     (cursor.getLong(7));
        azutemp.setIro_id      (cursor.getLong(8));
        azutemp.setGara_id     (cursor.getLong(9));
        azutemp.setTag_no      (cursor.getLong(10));
        azutemp.setBunrui_id   (cursor.getLong(11));
        azutemp.setHokan_id    (cursor.getLong(12));
        azutemp.setArai_id     (cursor.getLong(13));
        azutemp.setTanka_kbn   (cursor.getInt(14));
        azutemp.setTanka       (cursor.getLong(15));
        azutemp.setTag_siyo    (cursor.getLong(16));
        azutemp.setSuryo       (cursor.getLong(17));
        azutemp.setTensu       (cursor.getLong(18));
        azutemp.setKingaku     (cursor.getLong(19));
        azutemp.setZei_kbn     (cursor.getInt(20));
        azutemp.setUtizei      (cursor.getLong(21));
        azutemp.setSotozei     (cursor.getLong(22));
        azutemp.setSikyu       (cursor.getInt(23));
        azutemp.setKizu        (cursor.getInt(24));
        azutemp.setSimi        (cursor.getInt(25));
        azutemp.setBotan       (cursor.getInt(26));
        azutemp.setYotei_date  (cursor.getString(27));
        azutemp.setYotei_time  (cursor.getString(28));
        azutemp.setDel_flg     (cursor.getInt(29));

        return azutemp;
    }

    //商品名（31列目）付きの１レコードを取得
    private AzuTemp getAzuTemp1(Cursor cursor)
    {
        // Uses the same mapping as getAzuTemp, plus product_name at index 30. That column exists
        // only in the result of the join in list(Long), so a cursor holding only the table's
        // columns has no column 30.
        AzuTemp azutemp = new AzuTemp();

        azutemp.setDen_no      (cursor.getLong(0));
        azutemp.setDen_gyo     (cursor.getLong(1));
        azutemp.setDen_date    (cursor.getString(2));
        azutemp.setDen_time    (cursor.getString(3));
        azutemp.setDenpyo_kbn  (cursor.getInt(4));
        azutemp.setClient_id   (cursor.getLong(5));
        azutemp.setProduct_id  (cursor.getLong(6));
        azutemp.setCate_id     (cursor.getLong(7));
        azutemp.setIro_id      (cursor.getLong(8));
        azutemp.setGara_id     (cursor.getLong(9));
        azutemp.setTag_no      (cursor.getLong(10));
        azutemp.setBunrui_id   (cursor.getLong(11));
        azutemp.setHokan_id    (cursor.getLong(12));
        azutemp.setArai_id     (cursor.getLong(13));
        azutemp.setTanka_kbn   (cursor.getInt(14));
        azutemp.setTanka       (cursor.getLong(15));
        azutemp.setTag_siyo    (cursor.getLong(16));
        azutemp.setSuryo       (cursor.getLong(17));
        azutemp.setTensu       (cursor.getLong(18));
        azutemp.setKingaku     (cursor.getLong(19));
        azutemp.setZei_kbn     (cursor.getInt(20));
        azutemp.setUtizei      (cursor.getLong(21));
        azutemp.setSotozei     (cursor.getLong(22));
        azutemp.setSikyu       (cursor.getInt(23));
        azutemp.setKizu        (cursor.getInt(24));
        azutemp.setSimi        (cursor.getInt(25));
        azutemp.setBotan       (cursor.getInt(26));
        azutemp.setYotei_date  (cursor.getString(27));
        azutemp.setYotei_time  (cursor.getString(28));
        azutemp.setDel_flg     (cursor.getInt(29));
        azutemp.setProduct_name(cursor.getString(30));

        return azutemp;
    }


}
