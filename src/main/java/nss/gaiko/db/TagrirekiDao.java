/*
 * Stores and reads tag history rows of tb_tagrireki in the SQLite database reached through
 * DatabaseOpenHelper. Each public method takes a database from the shared helper and closes it in
 * a finally block, so no connection is held between calls. Writes go through ContentValues keyed
 * by column name. Reads map cursor columns by position through getTagrireki, or through
 * getTagrireki1 when the query also carries the client name from tb_client. Both mappers depend on
 * tb_tagrireki having its columns in the order they read them.
 */
package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TagrirekiDao {

    /**
     * Created once per DAO; every method below asks it for a database and closes what it gets
     * back.
     */
    private DatabaseOpenHelper helper = null;

    public TagrirekiDao(Context context) {
        this.helper = new DatabaseOpenHelper(context);
    }

    /*
     * 挿入
     */
    public Tagrireki insert(Tagrireki taginfo) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // All 24 fields are copied by column name, so this insert does not rely on the
            // positional order that getTagrireki reads.
            ContentValues values = new ContentValues();

            values.put("tag_no", taginfo.getTag_no());
            values.put("den_no", taginfo.getDen_no());
            values.put("den_gyo", taginfo.getDen_gyo());
            values.put("den_date", taginfo.getDen_date());
            values.put("den_time", taginfo.getDen_time());
            values.put("client_id", taginfo.getClient_id());
            values.put("product_id", taginfo.getProduct_id());
            values.put("iro_id", taginfo.getIro_id());
            values.put("gara_id", taginfo.getGara_id());
            values.put("product_name", taginfo.getProduct_name());
            values.put("hokan_id", taginfo.getHokan_id());
            values.put("arai_id", taginfo.getArai_id());
            values.put("sikyu", taginfo.getSikyu());
            values.put("kizu", taginfo.getKizu());
            values.put("simi", taginfo.getSimi());
            values.put("botan", taginfo.getBotan());
            values.put("yotei_date", taginfo.getYotei_date());
            values.put("yotei_time", taginfo.getYotei_time());
            values.put("siagari_date", taginfo.getSiagari_date());
            values.put("siagari_time", taginfo.getSiagari_time());
            values.put("henkyaku_date", taginfo.getHenkyaku_date());
            values.put("henkyaku_time", taginfo.getHenkyaku_time());
            values.put("kingaku", taginfo.getKingaku());
            values.put("syukin_flg", taginfo.getSyukin_flg());

            // On a failed insert SQLiteDatabase.insert returns -1 rather than throwing, so a
            // caller of this method sees no sign of it.
            db.insert("tb_tagrireki", null, values);

        } finally {
            db.close();
        }
        return null;
    }

    /*
     * 削除
     */
    public void delete(Tagrireki taginfo) {
        // tag_no plays no part here: every row sharing this slip number and line is removed, so
        // two tags on the same line would both go.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            //伝票番号、伝票行で削除する
            db.delete("tb_tagrireki",
                    "den_no=? and den_gyo=?",
                    new String[]{String.valueOf(taginfo.getDen_no()), String.valueOf(taginfo.getDen_gyo())});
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
            // A null where-clause and null arguments remove every row of tb_tagrireki.
            db.delete("tb_tagrireki",null,null);
        } finally {
            db.close();
        }

    }



    /*
     * 読み込み
     */
    public Tagrireki load(Long tagno, Long dno, Long dgyo) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Tagrireki taginfo = null;
        try {
            // All three keys must match. A null argument becomes the text "null" through
            // String.valueOf, which no stored number equals, so the result is then null.
            Cursor cursor = db.query("tb_tagrireki",
                    null, "tag_no=? and den_no=? and den_gyo=?",
                    new String[]{String.valueOf(tagno), String.valueOf(dno), String.valueOf(dgyo)}, null, null, null);
            // moveToFirst on an empty cursor leaves it after the last row, so taginfo stays null
            // when nothing matches; if several rows share the keys, only the first is used.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                taginfo = getTagrireki(cursor);
            }
        } finally {
            db.close();
        }

        return (taginfo);
    }

    /*
     * 一覧取得
     */
    public List<Tagrireki> list() {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // With no selection and no order, every row comes back in whatever order SQLite scans
            // the table.
            Cursor cursor = db.query("tb_tagrireki",
                    null, null, null, null, null, null);
            List<Tagrireki> TagrirekiList = new ArrayList<Tagrireki>();
            cursor.moveToFirst();
            // Walk from the first row to past the last, mapping each with getTagrireki; an empty
            // table gives an empty list, never null.
            while (!cursor.isAfterLast()) {
                Tagrireki Tagrireki = getTagrireki(cursor);
                TagrirekiList.add(Tagrireki);
                cursor.moveToNext();
            }
            return (TagrirekiList);
        } finally {
            db.close();
        }
    }

    /*
     * 引き数のクライアント一覧取得
     */
    public List<Tagrireki> list(Long client_id,int henkyaku_kbn) {
        Tagrireki Tagrireki = new Tagrireki();
        SQLiteDatabase db = helper.getReadableDatabase();
        // tag.* keeps the tb_tagrireki columns at positions 0 to 23 and puts cli.simei at 24, the
        // layout getTagrireki1 expects.
        String sql = "select tag.*, cli.simei from tb_tagrireki tag, tb_client cli";
        // client_id is written into the SQL text; a null id yields "client_id = null", which
        // matches no row.
        sql += " where tag.client_id = " + client_id;
        // The inner join drops any tag whose client has no row in tb_client.
        sql += " and tag.client_id = cli.client_id";
        // henkyaku_date is compared as text against eight zeros. With henkyaku_kbn 1 only rows
        // past that mark come back, since "12345678" sorts after "00000000". Any other value
        // selects the rest, including the empty string set by clearTagrireki, which sorts before
        // it. A NULL henkyaku_date satisfies neither test and appears in neither list.
        if(henkyaku_kbn == 1) {
            sql += " and tag.henkyaku_date > '00000000'";
        } else {
            sql += " and tag.henkyaku_date <= '00000000'";
        }
        // Ordered by slip number, then line, so the items of one slip stay together.
        sql += " order by tag.den_no, tag.den_gyo";

        try {
            Cursor cursor = db.rawQuery( sql, null);
            List<Tagrireki> TagrirekiList = new ArrayList<Tagrireki>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Tagrireki = getTagrireki1(cursor);
                TagrirekiList.add(Tagrireki);
                cursor.moveToNext();
            }
            return (TagrirekiList);
        } finally {
            db.close();
        }
    }

    /*
     * 返却タグ取得
     */
    public List<Tagrireki> henkyaku_list() {
        Tagrireki Tagrireki = new Tagrireki();
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from tb_tagrireki";
        // Same text test as the client list with henkyaku_kbn 1, but across all clients and
        // without the join, so getTagrireki is enough.
        sql += " where henkyaku_date > '00000000'";
        sql += " order by den_no, den_gyo";

        try {
            Cursor cursor = db.rawQuery( sql, null);
            List<Tagrireki> TagrirekiList = new ArrayList<Tagrireki>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Tagrireki = getTagrireki(cursor);
                TagrirekiList.add(Tagrireki);
                cursor.moveToNext();
            }
            return (TagrirekiList);
        } finally {
            db.close();
        }
    }

    /*
     * タグ履歴カラムの取得
     */
    public Tagrireki getTagrireki(Cursor cursor) {
        // Reads by position, not by name, so the query must return tb_tagrireki's columns first
        // and in this order: tag_no at 0 through syukin_flg at 23.
        Tagrireki taginfo = new Tagrireki();
        taginfo.setTag_no(cursor.getLong(0));
        taginfo.setDen_no(cursor.getLong(1));
        taginfo.setDen_gyo(cursor.getLong(2));
        taginfo.setDen_date(cursor.getString(3));
        taginfo.setDen_time(cursor.getString(4));
        taginfo.setClient_id(cursor.getLong(5));
        taginfo.setProduct_id(cursor.getLong(6));
        taginfo.setIro_id(cursor.getLong(7));
        taginfo.setGara_id(cursor.getLong(8));
        taginfo.setProduct_name(cursor.getString(9));
        taginfo.setHokan_id(cursor.getLong(10));
        taginfo.setArai_id(cursor.getLong(11));
        taginfo.setSikyu(cursor.getInt(12));
        taginfo.setKizu(cursor.getInt(13));
        taginfo.setSimi(cursor.getInt(14));
        taginfo.setBotan(cursor.getInt(15));
        taginfo.setYotei_date(cursor.getString(16));
        taginfo.setYotei_time(cursor.getString(17));
        taginfo.setSiagari_date(cursor.getString(18));
        taginfo.setSiagari_time(cursor.getString(19));
        taginfo.setHenkyaku_date(cursor.getString(20));
        taginfo.setHenkyaku_time(cursor.getString(21));
        taginfo.setKingaku(cursor.getLong(22));
        taginfo.setSyukin_flg(cursor.getInt(23));
        return taginfo;
    }

    /*
     * タグ履歴カラムの取得クライアント一覧用
     */
    private Tagrireki getTagrireki1(Cursor cursor) {
        // Same mapping as getTagrireki plus column 24, the joined cli.simei, which is stored as
        // the client name.
        Tagrireki taginfo = new Tagrireki();
        taginfo.setTag_no(cursor.getLong(0));
        taginfo.setDen_no(cursor.getLong(1));
        taginfo.setDen_gyo(cursor.getLong(2));
        taginfo.setDen_date(cursor.getString(3));
        taginfo.setDen_time(cursor.getString(4));
        taginfo.setClient_id(cursor.getLong(5));
        taginfo.setProduct_id(cursor.getLong(6));
        taginfo.setIro_id(cursor.getLong(7));
        taginfo.setGara_id(cursor.getLong(8));
        taginfo.setProduct_name(cursor.getString(9));
        taginfo.setHokan_id(cursor.getLong(10));
        taginfo.setArai_id(cursor.getLong(11));
        taginfo.setSikyu(cursor.getInt(12));
        taginfo.setKizu(cursor.getInt(13));
        taginfo.setSimi(cursor.getInt(14));
        taginfo.setBotan(cursor.getInt(15));
        taginfo.setYotei_date(cursor.getString(16));
        taginfo.setYotei_time(cursor.getString(17));
        taginfo.setSiagari_date(cursor.getString(18));
        taginfo.setSiagari_time(cursor.getString(19));
        taginfo.setHenkyaku_date(cursor.getString(20));
        taginfo.setHenkyaku_time(cursor.getString(21));
        taginfo.setKingaku(cursor.getLong(22));
        taginfo.setSyukin_flg(cursor.getInt(23));
        taginfo.setClient_name(cursor.getString(24));
        return taginfo;
    }

    /*
     * タグ履歴カラムのクリア
     */
    public Tagrireki clearTagrireki() {
        // Builds a blank record: ids, counts and amount are zero and text fields are empty. tag_no
        // is not set and keeps the Tagrireki default. A blank henkyaku_date puts a saved blank
        // record in the not-returned lists above.
        Tagrireki taginfo = new Tagrireki();
        taginfo.setDen_no(0L);
        taginfo.setDen_gyo(0L);
        taginfo.setDen_date("");
        taginfo.setDen_time("");
        taginfo.setClient_id(0L);
        taginfo.setProduct_id(0L);
        taginfo.setIro_id(0L);
        taginfo.setGara_id(0L);
        taginfo.setProduct_name("");
        taginfo.setHokan_id(0L);
        taginfo.setArai_id(0L);
        taginfo.setSikyu(0);
        taginfo.setKizu(0);
        taginfo.setSimi(0);
        taginfo.setBotan(0);
        taginfo.setYotei_date("");
        taginfo.setYotei_time("");
        taginfo.setSiagari_date("");
        taginfo.setSiagari_time("");
        taginfo.setHenkyaku_date("");
        taginfo.setHenkyaku_time("");
        taginfo.setKingaku(0L);
        taginfo.setSyukin_flg(0);
        return taginfo;
    }

}
