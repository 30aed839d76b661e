/*
 * Reads and writes tb_route, where each row places one client (client_id) at a position route_jun
 * within a route (route_id). It also joins tb_route with tb_client to list a route's clients in
 * route_jun order. Every method except RouteInsert and RouteDelete takes a handle from the helper
 * built in the constructor and closes it in a finally block; those two run their statements in a
 * transaction instead. RouteInsert and RouteDelete keep positions in a route consecutive by
 * shifting the later rows around the row they add or remove. Rows become objects by column
 * position, so getRoute and getClient depend on the tables' column order.
 */
package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class RouteDao {

    /**
     * Created once per DAO from the supplied context; every method asks it for a database handle.
     */
    private DatabaseOpenHelper helper = null;

    public RouteDao(Context context) {
        this.helper = new DatabaseOpenHelper(context);
    }

    /**
     * 保存を行う。route_jun が null ならINSERT、そうでなければ更新する。
     * @param route
     * @return 保存後のデータ
     */
    public Route save(Route route) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("client_id", route.getClient_id());
            values.put("route_id", route.getRoute_id());
            values.put("route_jun", route.getRoute_jun());
            Long route_id = route.getRoute_id();
            Long route_jun = route.getRoute_jun();
            // A null route_jun means the row has no position yet, so it cannot be reloaded by key;
            // after the insert the new row is read back by the SQLite rowid that insert returns.
            if (route_jun == null) {
            	long rowId = db.insert("tb_route", null, values);
            	Route saved = null;
            	Cursor cursor = db.query("tb_route", null, "rowid=?", new String[] { String.valueOf(rowId) }, null, null, null);
            	if (cursor.moveToFirst()) {
            		saved = getRoute(cursor);
            	}
            	cursor.close();
            	return saved;
            } else {
            	// The row is matched on the route's own route_id and route_jun, which are also the
            	// values written, so the key stays the same and the following load finds the row
            	// again.
            	db.update("tb_route", values, "route_id=? and route_jun=?", new String[] { String.valueOf(route_id), String.valueOf(route_jun) });
            }
            return load(route_id, route_jun);
        } finally {
            if (db != null) {
            	db.close();
            }
        }
    }

    /**
     * INSERT のみを行う。
     * @param route
     * @return 常に null
     */
    public Route insert(Route route) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // Unlike the insert branch of save, the caller supplies route_jun directly and no
            // other positions move; RouteInsert is the method that shifts later positions to make
            // room.
            values.put("route_id", route.getRoute_id());
            values.put("route_jun", route.getRoute_jun());
            values.put("client_id", route.getClient_id());
            db.insert("tb_route", null, values);
        } finally {
            if (db != null) {
            	db.close();
            }
        }
        return null;
    }
    /**
     * データの削除を行う。
     * @param route
     */
    public void delete(Route route) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
        	// Removes only the matching row and leaves a gap in the positions, unlike RouteDelete,
        	// which closes the gap.
        	db.delete("tb_route", "route_id=? and route_jun=?", new String[] { String.valueOf(route.getRoute_id()), String.valueOf(route.getRoute_jun()) });
        } finally {
            if (db != null) {
            	db.close();
            }
        }
    }

    public void all_delete() {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
        	// A null where clause deletes every row of tb_route.
        	db.delete("tb_route", null, null);
        } finally {
            if (db != null) {
            	db.close();
            }
        }
    }

    /**
     * 主キーを条件に検索を行う。
     * @param route_id
     * @param route_jun
     * @return 該当データ(なければ null)
     */
    public Route load(Long route_id,Long route_jun) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Route route = null;
        try {
            Cursor cursor = db.query("tb_route", null, "route_id=? and route_jun=?", new String[] { String.valueOf(route_id), String.valueOf(route_jun) }, null, null, null);
            // On an empty result moveToFirst leaves the cursor after the last row, so route stays
            // null.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
            	route = getRoute(cursor);
            }
        } finally {
            if (db != null) {
            	db.close();
            }
        }
        return route;
    }

	/**
	 * 全件検索を行う。
	 * @return ルート情報のリスト
	 */
    public List<Route> list() {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // Sorted by route and then by position, so each route's entries come out in route_jun
            // order.
            Cursor cursor = db.query("tb_route", null, null, null, null, null, "route_id,route_jun");
            List<Route> RouteList = new ArrayList<Route>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
            	RouteList.add(getRoute(cursor));
                cursor.moveToNext();
            }
            return RouteList;
        } finally {
            if (db != null) {
            	db.close();
            }
        }
    }

    public List<Client> list(Long route_id) {
	    SQLiteDatabase db = helper.getReadableDatabase();
	    // Selecting only cli.* makes the client columns start at index 0, which getClient relies
	    // on. route_id is joined into the SQL text, so a null route_id becomes "= null", which
	    // matches no row.
	    String sql = "select cli.* from tb_route rou, tb_client cli";
	        sql += " where rou.client_id = cli.client_id";
	        sql += "   and rou.route_id = " + route_id;
	        sql += " order by rou.route_jun";
	    try {
	        Cursor cursor = db.rawQuery(sql,  null);
	        List<Client> RouteList = new ArrayList<Client>();
	        cursor.moveToFirst();
	        while (!cursor.isAfterLast()) {
	        	RouteList.add(getClient(cursor));
	            cursor.moveToNext();
	        }
	        return RouteList;
	    } finally {
	        if (db != null) {
	        	db.close();
	        }
	    }
    }
    public List<Client> list1(Long route_id, String keyword) {
	    SQLiteDatabase db = helper.getReadableDatabase();
	    String sql = "select cli.* from tb_route rou, tb_client cli";
	        sql += " where rou.client_id = cli.client_id";
	        sql += "   and rou.route_id = " + route_id;
	        String[] args = null;
		    if (keyword != null) {
		        // The name, kana and phone are joined end to end before matching. For example, the
		        // keyword " tan " is trimmed to "%tan%" and matches a client if "tan" appears
		        // anywhere in the joined text, even across two fields. Under SQLite's || rules, a
		        // NULL in any of the three makes the whole expression NULL, so that client does
		        // not match.
		        sql += "   and (cli.simei || cli.kana || cli.tel) like ?";
		        args = new String[] { "%" + keyword.trim() + "%" };
		    }
	        sql += " order by rou.route_jun";
	    try {
	        Cursor cursor = db.rawQuery(sql,  args);
	        List<Client> RouteList = new ArrayList<Client>();
	        cursor.moveToFirst();
	        while (!cursor.isAfterLast()) {
	        	RouteList.add(getClient(cursor));
	            cursor.moveToNext();
	        }
	        return RouteList;
	    } finally {
	        if (db != null) {
	        	db.close();
	        }
	    }
    }
    public List<Client> list2(Long route_id, String keyword) {
	    SQLiteDatabase db = helper.getReadableDatabase();
	    String sql = "select cli.* from tb_route rou, tb_client cli";
	        sql += " where rou.client_id = cli.client_id";
	        sql += "   and rou.route_id = " + route_id;
	        String[] args = null;
		    if (keyword != null) {
		        sql += "   and cli.kana like ?";
		        // This is a prefix match on kana only: the keyword "tan" becomes "tan%", so the
		        // kana must start with it.
		        args = new String[] { keyword.trim() + "%" };
		    }
	        sql += " order by rou.route_jun";
	    try {
	        Cursor cursor = db.rawQuery(sql,  args);
	        List<Client> RouteList = new ArrayList<Client>();
	        cursor.moveToFirst();
	        while (!cursor.isAfterLast()) {
	        	RouteList.add(getClient(cursor));
	            cursor.moveToNext();
	        }
	        return RouteList;
	    } finally {
	        if (db != null) {
	        	db.close();
	        }
	    }
    }
    public List<Client> list(Long route_id, String str_where) {
	    SQLiteDatabase db = helper.getReadableDatabase();
	    String sql = "select cli.* from tb_route rou, tb_client cli";
	        sql += " where rou.client_id = cli.client_id";
	        sql += "   and rou.route_id = " + route_id;
	        if (str_where != null) {
	        	// str_where is appended verbatim as an extra condition. For example, "cli.kbn = 1"
	        	// produces "... and cli.kbn = 1 order by rou.route_jun".
	        	sql += "   and " + str_where;
	        }
	        sql += " order by rou.route_jun";
	    try {
	        Cursor cursor = db.rawQuery(sql,  null);
	        List<Client> RouteList = new ArrayList<Client>();
	        cursor.moveToFirst();
	        while (!cursor.isAfterLast()) {
	        	RouteList.add(getClient(cursor));
	            cursor.moveToNext();
	        }
	        return RouteList;
	    } finally {
	        if (db != null) {
	        	db.close();
	        }
	    }
    }

    /**
     * Reads index 0 as client_id, 1 as route_id and 2 as route_jun, the same column order that
     * RouteInsert uses in its positional insert.
     */
    private Route getRoute(Cursor cursor) {
    	Route route = new Route();
    	route.setClient_id(cursor.getLong(0));
    	route.setRoute_id(cursor.getLong(1));
    	route.setRoute_jun(cursor.getLong(2));
		return route;
	}

    /**
     * Reads 25 columns by index 0 to 24, so the columns of tb_client returned by cli.* must appear
     * in exactly this order.
     */
    private Client getClient(Cursor cursor) {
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
	 * count(*) always yields one row, so the result is the number of positions in the route, with
	 * 0 for an empty route.
	 */
	public Long GetRouteCnt(Long route_id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Long route_cnt = 0L;
        try {
        	String sql = "select count(*) from tb_route";
        	sql += " where route_id = " + route_id;
            Cursor cursor = db.rawQuery(sql,  null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
            	route_cnt = cursor.getLong(0);
            }
        } finally {
            if (db != null) {
            	db.close();
            }
        }
        return route_cnt;
	}

	/**
	 * Finds where a client sits in any route. The query filters only on client_id, so the first
	 * row returned may belong to a route other than route_id. It returns {route_id, route_jun} of
	 * that row, or {the given route_id, 0} when the client is in no route.
	 */
	public Long[] ChkClient(Long route_id, Long client_id) {

		Long[] ret = new Long[2];

        SQLiteDatabase db = helper.getReadableDatabase();
    	Long wk_route_id = route_id;;
    	Long wk_route_jun = 0L;
        try {
        	String sql = "select route_id, route_jun from tb_route";
        	sql += " where client_id = " + client_id;
            Cursor cursor = db.rawQuery(sql,  null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
            	wk_route_id = cursor.getLong(0);
            	wk_route_jun = cursor.getLong(1);
            }
        } finally {
            if (db != null) {
            	db.close();
            }
        }

        ret[0] = wk_route_id;
        ret[1] = wk_route_jun;

        return ret;
	}

	/**
	 * 今回のお客様かチェック
	 * @param route_id ルートコード
	 * @param client_id クライアントコード
	 * @return 純番(0は該当なし)
	 */
	public Long ChkRouteClient(Long route_id, Long client_id) {

        SQLiteDatabase db = helper.getReadableDatabase();
    	Long route_jun = 0L;
        try {
        	String sql = "select route_jun from tb_route";
        	sql += " where client_id = " + client_id;
        	sql += "   and route_id = " + route_id;
            Cursor cursor = db.rawQuery(sql,  null);
            cursor.moveToFirst();
            // If the client appears more than once in the route, only the first row's position is
            // returned.
            if (!cursor.isAfterLast()) {
            	route_jun = cursor.getLong(0);
            }
        } finally {
            if (db != null) {
            	db.close();
            }
        }

        return route_jun;
	}

	/**
	 * Returns the client at position route_jun of route route_id. The ClientDao is built with a
	 * null context and used only for clearClient and getClient. The object clearClient returns is
	 * kept when no row matches, instead of returning null.
	 */
	public Client GetClientNow(Long route_id, Long route_jun) {
	    SQLiteDatabase db = helper.getReadableDatabase();

	    ClientDao dao = new ClientDao(null);
	    Client client = dao.clearClient();

	    try {
	    	String sql = "select cli.* from tb_route rou, tb_client cli";
	        	sql += " where rou.client_id = cli.client_id";
	        	sql += "   and rou.route_id = " + route_id;
	        	sql += "   and rou.route_jun = " + route_jun;
	            Cursor cursor = db.rawQuery(sql,  null);
	            cursor.moveToFirst();
	            if (!cursor.isAfterLast()) {
	            	client = dao.getClient(cursor);
	            }
	    } finally {
	        if (db != null) {
	        	db.close();
	        }
	    }
	    return client;
	}

	/**
	 * 挿入処理
	 * @param route_id ルートコード
	 * @param route_jun 挿入位置の純番
	 * @param client_id 挿入するクライアントコード
	 */
	public void RouteInsert(Long route_id, Long route_jun, Long client_id) {
	    // Both statements run in one transaction, so the shift and the insert take effect
	    // together, or neither does if either one throws.
	    SQLiteDatabase db = helper.getReadableDatabase();

	    //トランザクション開始
	    db.beginTransaction();

	    try{

	    	//挿入位置の純番以降を＋１
	        SQLiteStatement stmt = db.compileStatement("update tb_route set route_jun = route_jun + 1 where route_id = ? and route_jun >= ?;");
	        // The shift must come before the insert so that the new row is not shifted with the
	        // others. Example: positions 1,2,3 with an insert at 2 become 1, new 2, 3, 4.
	        stmt.bindLong(1, route_id);
	        stmt.bindLong(2, route_jun);
	        stmt.execute();
	        //挿入行追加
            stmt = db.compileStatement("insert into tb_route values (?,?,?);");
	        stmt.bindLong(1, client_id);
	        stmt.bindLong(2, route_id);
	        stmt.bindLong(3, route_jun);
	        stmt.executeInsert();
	        //トランザクションの成功をマークする
	        db.setTransactionSuccessful();
	    }finally{
	        //トランザクション終了
	        db.endTransaction();
	    }
	}

	public void RouteDelete(Long route_id, Long route_jun) {
	    SQLiteDatabase db = helper.getReadableDatabase();

	    //トランザクション開始
	    db.beginTransaction();
	    try{

	    	//削除行を削除
	        SQLiteStatement stmt = db.compileStatement("delete from tb_route where route_id = ? and route_jun = ?;");
	        // The delete must come before the shift. Example: removing 2 from 1,2,3,4 leaves
	        // 1,3,4, which the update turns into 1,2,3. Shifting first would turn 3 into a second
	        // 2, and the delete would remove both rows.
	        stmt.bindLong(1, route_id);
	        stmt.bindLong(2, route_jun);
	        stmt.execute();
	        //削除行より後を－１
            stmt = db.compileStatement("update tb_route set route_jun = route_jun - 1 where route_id = ? and route_jun > ?;");
	        stmt.bindLong(1, route_id);
	        stmt.bindLong(2, route_jun);
	        stmt.execute();
	        //トランザクションの成功をマークする
	        db.setTransactionSuccessful();
	    }finally{
	        //トランザクション終了
	        db.endTransaction();
	    }
	}
}
