/*
 * Reads and writes tb_client rows in the SQLite database obtained from DatabaseOpenHelper, turning
 * each row into a Client by column position in getClient. Each method that touches the database
 * opens it, performs one statement or query, and closes it in a finally block, so no connection is
 * held between calls. save chooses between insert and update from client_id, then re-reads the row
 * through load. Lookups that find no row return the blank object from clearClient rather than
 * null. All list queries sort by client_id.
 */
package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ClientDao {
    /**
     * Created once per DAO. Every database method gets a new handle from it and closes that handle
     * before returning.
     */
    private DatabaseOpenHelper helper = null;

    public ClientDao(Context context){
        helper = new DatabaseOpenHelper(context);
    }

    /**
     * Copies every field except client_id and kbn. kbn is then set by the branch taken, and the id
     * is used only to pick the branch and the row.
     */
    public Client save(Client client){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put(Client.COLUMN_SIMEI, client.getSimei());
            values.put(Client.COLUMN_KANA, client.getKana());
            values.put(Client.COLUMN_ZIP1, client.getZip1());
            values.put(Client.COLUMN_ZIP2, client.getZip2());
            values.put(Client.COLUMN_ADDR1, client.getAddr1());
            values.put(Client.COLUMN_ADDR2, client.getAddr2());
            values.put(Client.COLUMN_TEL, client.getTel());
            values.put(Client.COLUMN_KEITAI, client.getKeitai());
            values.put(Client.COLUMN_EMAIL, client.getEmail());
            values.put(Client.COLUMN_ROUTE_ID, client.getRoute_id());
            values.put(Client.COLUMN_ROUTE_JUN, client.getRoute_jun());
            values.put(Client.COLUMN_ZEI_KEISAN, client.getZei_keisan());
            values.put(Client.COLUMN_ZEI_HASUU, client.getZei_hasuu());
            values.put(Client.COLUMN_SIMEBI, client.getSimebi());
            values.put(Client.COLUMN_S_ZENKAI, client.getS_zenkai());
            values.put(Client.COLUMN_S_URIAGE, client.getS_uriage());
            values.put(Client.COLUMN_S_NYUKIN, client.getS_nyukin());
            values.put(Client.COLUMN_POINT, client.getPoint());
            values.put(Client.COLUMN_DENGON, client.getDengon());
            values.put(Client.COLUMN_CREATE_DATE, client.getCreate_date());
            values.put(Client.COLUMN_CREATE_TIME, client.getCreate_time());
            values.put(Client.COLUMN_UPDATE_DATE, client.getUpdate_date());
            values.put(Client.COLUMN_UPDATE_TIME, client.getUpdate_time());

            Long id = client.getClient_id();
            // db.insert returns the new row id, or -1 if the insert fails. In the failing case,
            // load(-1) finds no row and returns a blank Client.
            if(id == null){
                values.put(Client.COLUMN_KBN, 1);		// 1:追加
                id = db.insert(Client.TABLE_NAME, null, values);
            }else{
                values.put(Client.COLUMN_KBN, 2);		// 2:更新
                // Matches on client_id only. If no row has that id, nothing is written, and the
                // following load returns a blank Client.
                db.update(Client.TABLE_NAME, values, "client_id=?", new String[]{String.valueOf(id)});
            }

            // Re-reading the row gives the caller the stored values, including the id generated by
            // the insert. It does not hand back the object that was passed in.
            return load(id);
        }finally{
            db.close();
        }
    }

    /**
     * Unlike save, this writes client_id and kbn exactly as set on the object. It returns the same
     * object it was given, not a re-read row.
     */
    public Client insert(Client client){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put(Client.COLUMN_CLIENT_ID, client.getClient_id());
            values.put(Client.COLUMN_SIMEI, client.getSimei());
            values.put(Client.COLUMN_KANA, client.getKana());
            values.put(Client.COLUMN_ZIP1, client.getZip1());
            values.put(Client.COLUMN_ZIP2, client.getZip2());
            values.put(Client.COLUMN_ADDR1, client.getAddr1());
            values.put(Client.COLUMN_ADDR2, client.getAddr2());
            values.put(Client.COLUMN_TEL, client.getTel());
            values.put(Client.COLUMN_KEITAI, client.getKeitai());
            values.put(Client.COLUMN_EMAIL, client.getEmail());
            values.put(Client.COLUMN_ROUTE_ID, client.getRoute_id());
            values.put(Client.COLUMN_ROUTE_JUN, client.getRoute_jun());
            values.put(Client.COLUMN_ZEI_KEISAN, client.getZei_keisan());
            values.put(Client.COLUMN_ZEI_HASUU, client.getZei_hasuu());
            values.put(Client.COLUMN_SIMEBI, client.getSimebi());
            values.put(Client.COLUMN_S_ZENKAI, client.getS_zenkai());
            values.put(Client.COLUMN_S_URIAGE, client.getS_uriage());
            values.put(Client.COLUMN_S_NYUKIN, client.getS_nyukin());
            values.put(Client.COLUMN_POINT, client.getPoint());
            values.put(Client.COLUMN_DENGON, client.getDengon());
            values.put(Client.COLUMN_CREATE_DATE, client.getCreate_date());
            values.put(Client.COLUMN_CREATE_TIME, client.getCreate_time());
            values.put(Client.COLUMN_UPDATE_DATE, client.getUpdate_date());
            values.put(Client.COLUMN_UPDATE_TIME, client.getUpdate_time());
            values.put(Client.COLUMN_KBN, client.getKbn());
            db.insert(Client.TABLE_NAME, null, values);

            return client;
        }finally{
            db.close();
        }
    }

    /**
     * Deletes by client_id only. String.valueOf turns a null id into the text "null" for the bound
     * argument.
     */
    public void delete(Client client){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            db.delete(Client.TABLE_NAME
                    ,Client.COLUMN_CLIENT_ID + "=?"
                    ,new String[]{String.valueOf(client.getClient_id())});
        }
        finally{
            db.close();
        }
    }

    /**
     * Passing null as the where clause and its arguments removes every row in the table.
     */
    public void all_delete(){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            db.delete(Client.TABLE_NAME
                    ,null
                    ,null);
        }
        finally{
            db.close();
        }
    }

    /**
     * Starts from the clearClient blank and replaces it only when a row is found. For example,
     * load(42) with no row 42 returns a Client with a null id and empty strings.
     */
    public Client load(Long client_id){
        SQLiteDatabase db = helper.getReadableDatabase();
        Client client = (Client) clearClient();
        try{
            Cursor cursor = db.query(Client.TABLE_NAME, null
                    , Client.COLUMN_CLIENT_ID + "=?"
                    , new String[]{String.valueOf(client_id)}
                    , null, null, null);
            // On an empty result, moveToFirst leaves the cursor after the last row. The
            // isAfterLast check therefore covers the no-match case.
            cursor.moveToFirst();
            if(!cursor.isAfterLast()) {
                client = getClient(cursor);
            }
            cursor.close();
            return client;
        }finally{
            db.close();
        }
    }

    public List<Client> list(){
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            // Null columns select all columns, in table order, which getClient relies on. An empty
            // table yields an empty list.
            Cursor cursor = db.query(Client.TABLE_NAME, null, null, null, null, null, "client_id");
            List<Client> ClientList = new ArrayList<Client>();

            cursor.moveToFirst();
            while(cursor.isAfterLast() == false){
                ClientList.add(getClient(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return ClientList;
        }finally{
            db.close();
        }
    }

    /**
     * sql_where is pasted into the statement as-is, after " where ". It must be a complete SQL
     * condition; an empty string leaves "where order by", which SQLite rejects.
     */
    public List<Client> list(String sql_where){
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            String sql = "select * from " + Client.TABLE_NAME;
            sql += " where " + sql_where;
            sql += " order by " + Client.COLUMN_CLIENT_ID;
            Cursor cursor = db.rawQuery(sql, null);

            List<Client> ClientList = new ArrayList<Client>();

            cursor.moveToFirst();
            while(cursor.isAfterLast() == false){
                ClientList.add(getClient(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return ClientList;
        }finally{
            db.close();
        }
    }

    /**
     * Joins simei, kana and tel with the SQLite || operator and looks for the trimmed keyword
     * anywhere in the result. For example, keyword " 03 " becomes the pattern "%03%". In SQLite,
     * || with a NULL operand gives NULL, so a row with any of the three columns NULL never
     * matches. The keyword must not be null, because trim is called on it.
     */
    public List<Client> list1(String keyword){
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            String sql = "select * from " + Client.TABLE_NAME;
            sql += " where (" + Client.COLUMN_SIMEI + " || " + Client.COLUMN_KANA + " || " + Client.COLUMN_TEL + ") like ?";
            sql += " order by " + Client.COLUMN_CLIENT_ID;
            Cursor cursor = db.rawQuery(sql, new String[]{"%" + keyword.trim() + "%"});

            List<Client> ClientList = new ArrayList<Client>();

            cursor.moveToFirst();
            while(cursor.isAfterLast() == false){
                ClientList.add(getClient(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return ClientList;
        }finally{
            db.close();
        }
    }

    /**
     * Prefix match on kana alone. For example, keyword "ab " becomes "ab%". A null keyword skips
     * the where clause and returns every row.
     */
    public List<Client> list2(String keyword){
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            String sql = "select * from " + Client.TABLE_NAME;
            // Stays null when there is no placeholder, because rawQuery accepts null arguments for
            // a statement without any ? marks.
            String[] args = null;
            if (keyword != null) {
                sql += " where " + Client.COLUMN_KANA + " like ?";
                args = new String[]{keyword.trim() + "%"};
            }
            sql += " order by " + Client.COLUMN_CLIENT_ID;
            Cursor cursor = db.rawQuery(sql, args);

            List<Client> ClientList = new ArrayList<Client>();

            cursor.moveToFirst();
            while(cursor.isAfterLast() == false){
                ClientList.add(getClient(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return ClientList;
        }finally{
            db.close();
        }
    }

    /**
     * Returns only the ids, in ascending order. Each id is read from column 0, the only column
     * selected.
     */
    public List<Long> id_list(){
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            String sql = "select " + Client.COLUMN_CLIENT_ID + " from " + Client.TABLE_NAME;
            sql += " order by " + Client.COLUMN_CLIENT_ID;
            Cursor cursor = db.rawQuery(sql, null);

            List<Long> Client_idList = new ArrayList<Long>();

            cursor.moveToFirst();
            while(cursor.isAfterLast() == false){
                Client_idList.add(cursor.getLong(0));
                cursor.moveToNext();
            }
            cursor.close();
            return Client_idList;
        }finally{
            db.close();
        }
    }

    /**
     * Reads by fixed index 0 to 24. It works only for cursors that return all tb_client columns in
     * table order, as "select *" and a query with null columns do. Adding, removing or reordering
     * columns in the table shifts every later index.
     */
    public Client getClient(Cursor cursor){
        Client client = new Client();
        client.setClient_id(cursor.getLong(0));
        client.setSimei(cursor.getString(1));
        client.setKana(cursor.getString(2));
        client.setZip1(cursor.getString(3));
        client.setZip2(cursor.getString(4));
        client.setAddr1(cursor.getString(5));
        client.setAddr2(cursor.getString(6));
        client.setTel(cursor.getString(7));
        client.setKeitai(cursor.getString(8));
        client.setEmail(cursor.getString(9));
        // getInt is used for these boxed fields, so the object always gets a number here, never
        // null.
        client.setRoute_id(cursor.getInt(10));
        client.setRoute_jun(cursor.getInt(11));
        client.setZei_keisan(cursor.getInt(12));
        client.setZei_hasuu(cursor.getInt(13));
        client.setSimebi(cursor.getLong(14));
        client.setS_zenkai(cursor.getLong(15));
        client.setS_uriage(cursor.getLong(16));
        client.setS_nyukin(cursor.getLong(17));
        client.setPoint(cursor.getLong(18));
        client.setDengon(cursor.getString(19));
        client.setCreate_date(cursor.getString(20));
        client.setCreate_time(cursor.getString(21));
        client.setUpdate_date(cursor.getString(22));
        client.setUpdate_time(cursor.getString(23));
        client.setKbn(cursor.getInt(24));
        return client;
    }

    /**
     * Returns a placeholder with empty strings and zero numbers, a zei_keisan of 1, and client_id
     * left null. load returns it when no row is found.
     */
    public Client clearClient(){
        Client client = new Client();
        client.setSimei("");
        client.setKana("");
        client.setZip1("");
        client.setZip2("");
        client.setAddr1("");
        client.setAddr2("");
        client.setTel("");
        client.setKeitai("");
        client.setEmail("");
        client.setRoute_id(0);
        client.setRoute_jun(0);
        client.setZei_keisan(1);
        client.setZei_hasuu(0);
        client.setSimebi(0L);
        client.setS_zenkai(0L);
        client.setS_uriage(0L);
        client.setS_nyukin(0L);
        client.setPoint(0L);
        client.setDengon("");
        client.setCreate_date("");
        client.setCreate_time("");
        client.setUpdate_date("");
        client.setUpdate_time("");
        client.setKbn(0);
        return client;
    }

    /**
     * Runs count(*) with a raw where condition appended as-is, so sql_where must be a non-empty
     * SQL condition. count starts at 0L and stays there only if no result row is read.
     */
    public Long getCount_Client(String sql_where) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select count(*) from " + Client.TABLE_NAME;
        sql += " where " + sql_where;
        Long count = 0L;

        try {
            Cursor cursor = db.rawQuery(sql, null);

            cursor.moveToFirst();
            if(cursor.isAfterLast() == false){
                count = cursor.getLong(0);
            }
            cursor.close();
        } finally {
            db.close();
        }
        return count;
    }
}
