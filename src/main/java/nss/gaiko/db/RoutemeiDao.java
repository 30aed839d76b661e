/*
 * Reads and writes the route-name table, which has one row per route holding its name and now_jun.
 * PutRouteNow stores now_jun and GetRouteNow reads it back. Each method takes a handle from the
 * helper built in the constructor. All methods except PutRouteNow close that handle in a finally
 * block; PutRouteNow wraps its single update in a transaction instead. Rows become Routemei
 * objects through getRoutemei, which reads columns by position.
 */
package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class RoutemeiDao {

    private DatabaseOpenHelper helper = null;

    public RoutemeiDao(Context context) {
        this.helper = new DatabaseOpenHelper(context);
    }

    /**
     * 保存を行う。route_id が null ならINSERT、そうでなければ更新する。
     * @param routemei
     * @return 保存後のデータ
     */
    public Routemei save(Routemei routemei) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // Only route_name is written, so an update leaves now_jun as it was, and an insert
            // does not set it.
            values.put(Routemei.COLUMN_ROUTE_NAME, routemei.getRoute_name());
            Long route_id = routemei.getRoute_id();
            if (route_id == null) {
            	// The row id that insert returns is then passed to load as the route_id. If the
            	// insert fails, that id is -1 and load looks up -1.
            	route_id = db.insert(Routemei.TABLE_NAME, null, values);
            } else {
            	db.update(Routemei.TABLE_NAME, values, "route_id=?", new String[] { String.valueOf(route_id) });
            }
            return load(route_id);
        } finally {
            if (db != null) {
            	db.close();
            }
        }
    }

    /**
     * INSERT のみを行う。
     * @param routemei
     * @return 常に null
     */
    public Routemei insert(Routemei routemei) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // Unlike save, the caller chooses the key and the starting now_jun here.
            values.put(Routemei.COLUMN_ROUTE_ID, routemei.getRoute_id());
            values.put(Routemei.COLUMN_ROUTE_NAME, routemei.getRoute_name());
            values.put(Routemei.COLUMN_NOW_JUN, routemei.getNow_jun());
            db.insert(Routemei.TABLE_NAME, null, values);
        } finally {
            if (db != null) {
            	db.close();
            }
        }
        return null;
    }
    /**
     * データの削除を行う。
     * @param routemei
     */
    public void delete(Routemei routemei) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
        	// Matches on route_id alone, so the route's name row is removed whatever its name or
        	// now_jun.
        	db.delete(Routemei.TABLE_NAME, "route_id=?", new String[] { String.valueOf(routemei.getRoute_id()) });
        } finally {
            if (db != null) {
            	db.close();
            }
        }
    }

    public void all_delete() {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
        	db.delete(Routemei.TABLE_NAME, null, null);
        } finally {
            if (db != null) {
            	db.close();
            }
        }
    }

    /**
     * 主キーを条件に検索を行う。
     * @param route_id
     * @return 該当データ(なければ null)
     */
    public Routemei load(Long route_id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Routemei routemei = null;
        try {
            Cursor cursor = db.query(Routemei.TABLE_NAME, null, "route_id=?", new String[] { String.valueOf(route_id) }, null, null, null);
            // On an empty result the cursor is after the last row, so null is returned.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
            	routemei = getRoutemei(cursor);
            }
        } finally {
            if (db != null) {
            	db.close();
            }
        }
        return routemei;
    }

	/**
	 * 全件検索を行う。
	 * @return ルート名情報のリスト
	 */
    public List<Routemei> list() {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor cursor = db.query(Routemei.TABLE_NAME, null, null, null, null, null, "route_id");
            List<Routemei> RoutemeiList = new ArrayList<Routemei>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
            	RoutemeiList.add(getRoutemei(cursor));
                cursor.moveToNext();
            }
            return RoutemeiList;
        } finally {
            if (db != null) {
            	db.close();
            }
        }
    }

    /**
     * Reads index 0 as route_id, 1 as route_name and 2 as now_jun, so the table must keep its
     * columns in this order.
     */
    private Routemei getRoutemei(Cursor cursor) {
    	Routemei routemei = new Routemei();
    	routemei.setRoute_id(cursor.getLong(0));
    	routemei.setRoute_name(cursor.getString(1));
    	routemei.setNow_jun(cursor.getLong(2));
		return routemei;
	}

	/**
	 * 今回のルート位置を取得
	 * @return 今回位置の純番(該当なしは0)
	 */
	public Long GetRouteNow(Long route_id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Long route_jun = 0L;
        try {
        	String sql = "select now_jun from " + Routemei.TABLE_NAME;
        	// route_id is joined into the SQL text. When no row matches, the result stays 0, so a
        	// missing route and a stored 0 look the same to the caller.
        	sql += " where route_id = " + route_id;
            Cursor cursor = db.rawQuery(sql,  null);
            cursor.moveToFirst();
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
	 * 今回のルート位置を更新
	 * @param route_jun 今回位置
	 */
	public void PutRouteNow(Long route_id, Long route_jun) {
	    SQLiteDatabase db = helper.getReadableDatabase();
	    //トランザクション開始
	    db.beginTransaction();
	    try{
	        // If no row has this route_id, the update changes nothing and no row is created, so
	        // the route's row must exist first.
	        SQLiteStatement stmt = db.compileStatement("update " + Routemei.TABLE_NAME + " set now_jun = ? where route_id = ?;");
	        stmt.bindLong(1, route_jun);
	        stmt.bindLong(2, route_id);
	        stmt.execute();

	        //トランザクションの成功をマークする
	        db.setTransactionSuccessful();
	    }finally{
	        //トランザクション終了
	        db.endTransaction();
	    }
	}
}
