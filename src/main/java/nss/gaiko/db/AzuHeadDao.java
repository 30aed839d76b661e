/*
 * Reads and writes tb_azuhead rows through an Android SQLite database from DatabaseOpenHelper,
 * converting between cursor rows and AzuHead objects. Each public method opens the database, runs
 * one insert, delete or query, and copies any rows into AzuHead objects inside the try block. It
 * then closes the database in finally, so no database handle is kept between calls. Queries on
 * tb_azuhead alone are mapped by getAzuHead, and the raw SQL joins that also select cli.simei are
 * mapped by getAzuHead1. Both read columns by position, so the selected column order must match
 * their index layout.
 */
package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 預かり伝票ヘッダDAOクラス
 */
public class AzuHeadDao {
	private DatabaseOpenHelper helper = null;

	public AzuHeadDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * 預かり伝票ヘッダの追加
	 * @param azuhead
	 * @return 常にnull
	 */
	public AzuHead insert(AzuHead azuhead) {
		// Exactly the 21 values below are put, keyed by the AzuHead constants. den_no is taken
		// from the DTO, so the caller picks the voucher number rather than SQLite choosing one.
		SQLiteDatabase db = helper.getWritableDatabase();
		AzuHead result = null;
		try {
			ContentValues values = new ContentValues();
			values.put(AzuHead.COLUMN_DEN_NO, azuhead.getDen_no());
			values.put(AzuHead.COLUMN_DEN_DATE, azuhead.getDen_date());
			values.put(AzuHead.COLUMN_DEN_TIME, azuhead.getDen_time());
			values.put(AzuHead.COLUMN_DENPYO_KBN, azuhead.getDenpyo_kbn());
			values.put(AzuHead.COLUMN_CLIENT_ID, azuhead.getClient_id());
			values.put(AzuHead.COLUMN_SIMEBI, azuhead.getSimebi());
			values.put(AzuHead.COLUMN_SURYO, azuhead.getSuryo());
			values.put(AzuHead.COLUMN_TENSU, azuhead.getTensu());
			values.put(AzuHead.COLUMN_SYOKEI, azuhead.getSyokei());
			values.put(AzuHead.COLUMN_UTIZEI, azuhead.getUtizei());
			values.put(AzuHead.COLUMN_SOTOZEI, azuhead.getSotozei());
			values.put(AzuHead.COLUMN_WARIBIKI_RITU, azuhead.getWaribiki_ritu());
			values.put(AzuHead.COLUMN_WARIBIKI, azuhead.getWaribiki());
			values.put(AzuHead.COLUMN_NEBIKI, azuhead.getNebiki());
			values.put(AzuHead.COLUMN_GOKEI, azuhead.getGokei());
			values.put(AzuHead.COLUMN_NYUKIN_NEBIKI, azuhead.getNyukin_nebiki());
			values.put(AzuHead.COLUMN_POINT_NEBIKI, azuhead.getPoint_nebiki());
			values.put(AzuHead.COLUMN_NYUKIN, azuhead.getNyukin());
			values.put(AzuHead.COLUMN_AZUKARI, azuhead.getAzukari());
			values.put(AzuHead.COLUMN_DEL_FLG, azuhead.getDel_flg());
			values.put(AzuHead.COLUMN_CREJIT, azuhead.getCrejit());
			// SQLiteDatabase.insert returns the new row id, or -1 on failure instead of throwing,
			// and that value is not passed back to the caller.
			db.insert(AzuHead.TABLE_NAME, null, values);
		} finally {
			db.close();
		}
		return result;
	}

	/**
	 * 預かり伝票ヘッダの全て削除
	 */
	public void all_delete() {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// A null where clause makes delete remove every row of tb_azuhead.
			db.delete(AzuHead.TABLE_NAME, null, null);
		} finally {
			db.close();
		}
	}

	/**
	 * 預かり伝票ヘッダの削除
	 * @param azuhead
	 */
	public void delete(AzuHead azuhead) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// Matches on den_no only, bound as a string argument. A null den_no becomes the text
			// "null" through String.valueOf, which is not an IS NULL test.
			db.delete(AzuHead.TABLE_NAME,  AzuHead.COLUMN_DEN_NO + "=?",
					new String[] {String.valueOf(azuhead.getDen_no())});
		} finally {
			db.close();
		}
	}

	/**
	 * 預かり伝票ヘッダの１行読み込み（取得）
	 * @return 該当なしの場合はnull
	 */
	public AzuHead load(Long rowId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		AzuHead azuhead = null;
		try {
			Cursor cursor = db.query(AzuHead.TABLE_NAME, null,
					AzuHead.COLUMN_DEN_NO + "=?", new String[] {String.valueOf(rowId)}, null, null, null);
			// On an empty result isAfterLast is true, so azuhead stays null. If several rows share
			// the den_no, only the first returned is mapped, and no ORDER BY fixes which one that
			// is.
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				azuhead = getAzuHead(cursor);
			}
		} finally {
			db.close();
		}
		return azuhead;
	}

	/**
	 * 伝票番号指定の預かり伝票ヘッダのリスト取得
	 * @return AzuHeadリスト
	 */
	public List<AzuHead> list(Long rowId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// Uses the same den_no filter as load but returns every match, ordered by den_no. No
			// match gives an empty list, not null.
			Cursor cursor = db.query(AzuHead.TABLE_NAME, null,
					AzuHead.COLUMN_DEN_NO + "=?", new String[] {String.valueOf(rowId)}, null, null, AzuHead.COLUMN_DEN_NO);
			List<AzuHead> AzuHeadList = new ArrayList<AzuHead>();// リスト生成
			// カーソルを先頭に移動する
			cursor.moveToFirst();
			// カーソルが最後に達するまでループ
			while(!cursor.isAfterLast()) {
				AzuHeadList.add(getAzuHead(cursor));
		        // カーソルを後ろに移動
				cursor.moveToNext();
			}
			return AzuHeadList;
		} finally {
			db.close();
		}
	}


	/**
	 * 預かり伝票ヘッダの全件リスト取得
	 * @return AzuHeadリスト
	 */
	public List<AzuHead> all_list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// Null selection and arguments fetch the whole table, sorted by den_no.
			Cursor cursor = db.query(AzuHead.TABLE_NAME, null, null, null, null, null, AzuHead.COLUMN_DEN_NO);
			List<AzuHead> AzuHeadList = new ArrayList<AzuHead>();// リスト生成
			// カーソルを先頭に移動する
			cursor.moveToFirst();
			// カーソルが最後に達するまでループ
			while(!cursor.isAfterLast()) {
				AzuHeadList.add(getAzuHead(cursor));
		        // カーソルを後ろに移動
				cursor.moveToNext();
			}
			return AzuHeadList;
		} finally {
			db.close();
		}
	}

	/**
	 * 預かり伝票ヘッダと取引先名のリスト取得
	 * @return リスト
	 */
	public List<AzuHead> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		// The comma join with this condition acts as an inner join, so a head whose client_id has
		// no tb_client row is left out. azu.* comes before cli.simei, the layout getAzuHead1
		// expects, and without ORDER BY the row order is left to SQLite.
		String sql = "select azu.*, cli.simei from tb_azuhead azu, tb_client cli";
		sql += " where azu.client_id = cli.client_id";
		try {
			Cursor cursor = db.rawQuery(sql, null);// Cursorを取得
			List<AzuHead> AzukariHeadList = new ArrayList<AzuHead>();// リスト生成
			// カーソルを先頭に移動する
			cursor.moveToFirst();
			// カーソルが最後に達するまでループ
			while(!cursor.isAfterLast()) {
				AzukariHeadList.add(getAzuHead1(cursor));
		        // カーソルを後ろに移動
				cursor.moveToNext();
			}
			return AzukariHeadList;
		} finally {
			db.close();
		}
	}

	/**
	 * 指定SQLによる預かり伝票ヘッダと取引先名のリスト取得
	 * @return リスト
	 */
	public List<AzuHead> list(String sql) {
		// The SQL runs exactly as given, with no bound arguments. Because getAzuHead1 maps each
		// row, the query must return the head columns at indexes 0 to 20 and a name string at
		// index 21.
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.rawQuery(sql, null);// Cursorを取得
			List<AzuHead> AzukariHeadList = new ArrayList<AzuHead>();// リスト生成
			// カーソルを先頭に移動する
			cursor.moveToFirst();
			// カーソルが最後に達するまでループ
			while(!cursor.isAfterLast()) {
				AzukariHeadList.add(getAzuHead1(cursor));
		        // カーソルを後ろに移動
				cursor.moveToNext();
			}
			return AzukariHeadList;
		} finally {
			db.close();
		}
	}

	/**
	 * 取引先指定の預かり伝票ヘッダと取引先名のリスト取得
	 * @return リスト
	 */
	public List<AzuHead> list1(Long client_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select azu.*, cli.simei from tb_azuhead azu, tb_client cli";
		sql += " where azu.client_id = cli.client_id";
		// client_id is concatenated into the text, so for 12 the tail reads "and azu.client_id =
		// 12 order by den_no". A null client_id gives "= null", which matches no row in SQL, so
		// the list comes back empty.
		sql += "   and azu.client_id = " + client_id;
		sql += " order by den_no";
		try {
			Cursor cursor = db.rawQuery(sql, null);// Cursorを取得
			List<AzuHead> AzukariHeadList = new ArrayList<AzuHead>();// リスト生成
			// カーソルを先頭に移動する
			cursor.moveToFirst();
			// カーソルが最後に達するまでループ
			while(!cursor.isAfterLast()) {
				AzukariHeadList.add(getAzuHead1(cursor));
		        // カーソルを後ろに移動
				cursor.moveToNext();
			}
			return AzukariHeadList;
		} finally {
			db.close();
		}
	}

	/**
	 * 商品指定の預かり伝票ヘッダと取引先名のリスト取得
	 * @return リスト
	 */
	public List<AzuHead> list2(Long product_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select azu.*, cli.simei from tb_azuhead azu, tb_client cli";
		sql += " where azu.client_id = cli.client_id";
		// The subquery collects the den_no of each tb_azudtal row with this product_id, and group
		// by yields each number once. The IN test keeps a head only once even when several of its
		// detail rows match.
		sql += "   and azu.den_no in (";
		sql += "select den_no from tb_azudtal";
		sql += " where product_id = " + product_id;
		sql += " group by den_no)";
		try {
			Cursor cursor = db.rawQuery(sql, null);// Cursorを取得
			List<AzuHead> AzukariHeadList = new ArrayList<AzuHead>();// リスト生成
			// カーソルを先頭に移動する
			cursor.moveToFirst();
			// カーソルが最後に達するまでループ
			while(!cursor.isAfterLast()) {
				AzukariHeadList.add(getAzuHead1(cursor));
		        // カーソルを後ろに移動
				cursor.moveToNext();
			}
			return AzukariHeadList;
		} finally {
			db.close();
		}
	}

	/**
	 * 伝票番号指定の預かり伝票ヘッダと取引先名のリスト取得
	 * @return リスト
	 */
	public List<AzuHead> list3(Long den_no) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select azu.*, cli.simei from tb_azuhead azu, tb_client cli";
		sql += " where azu.client_id = cli.client_id";
		// den_no is concatenated as in list1. Unlike load, a head whose client_id has no tb_client
		// row is excluded here.
		sql += "   and azu.den_no = " + den_no;
		sql += " order by den_no";
		try {
			Cursor cursor = db.rawQuery(sql, null);// Cursorを取得
			List<AzuHead> AzukariHeadList = new ArrayList<AzuHead>();// リスト生成
			// カーソルを先頭に移動する
			cursor.moveToFirst();
			// カーソルが最後に達するまでループ
			while(!cursor.isAfterLast()) {
				AzukariHeadList.add(getAzuHead1(cursor));
		        // カーソルを後ろに移動
				cursor.moveToNext();
			}
			return AzukariHeadList;
		} finally {
			db.close();
		}
	}

	/**
	 * タグ番号指定の預かり伝票ヘッダと取引先名のリスト取得
	 * @return リスト
	 */
	public List<AzuHead> list4(Long tag_no) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select azu.*, cli.simei from tb_azuhead azu, tb_client cli";
		sql += " where azu.client_id = cli.client_id";
		sql += "   and azu.den_no in (";
		sql += "select den_no from tb_azudtal";
		// Same shape as list2 but selects heads by the tag_no of their detail rows. A null tag_no
		// empties the subquery and so the result.
		sql += " where tag_no = " + tag_no;
		sql += " group by den_no)";
		try {
			Cursor cursor = db.rawQuery(sql, null);// Cursorを取得
			List<AzuHead> AzukariHeadList = new ArrayList<AzuHead>();// リスト生成
			// カーソルを先頭に移動する
			cursor.moveToFirst();
			// カーソルが最後に達するまでループ
			while(!cursor.isAfterLast()) {
				AzukariHeadList.add(getAzuHead1(cursor));
		        // カーソルを後ろに移動
				cursor.moveToNext();
			}
			return AzukariHeadList;
		} finally {
			db.close();
		}
	}

	/**
	 * 預かり伝票番号の最大値の取得
	 * @return 最大伝票番号
	 */
	public Long getMax_den_no() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Long max_den_no = 0L;
		try {
			// Without GROUP BY, max() returns exactly one row, holding NULL when the table is
			// empty. What getLong yields for that NULL depends on the Cursor implementation.
			String sql = "select max(den_no) from tb_azuhead";
			Cursor cursor = db.rawQuery(sql, null);		// Cursorを取得
			cursor.moveToFirst();						// カーソルを先頭に移動する
			if(!cursor.isAfterLast()) {					// カーソルが最後に達していないか確認
				max_den_no = cursor.getLong(0);
			}
		} finally {
			db.close();
		}
		return max_den_no;
	}

	/**
	 * 預かり伝票ヘッダの件数の取得
	 * @return 件数
	 */
	public Long getCount_AzuHead() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Long count = 0L;
		try {
			// count(*) also returns exactly one row, so an empty table gives 0 from the query
			// itself.
			String sql = "select count(*) from tb_azuhead";
			Cursor cursor = db.rawQuery(sql, null);		// Cursorを取得
			cursor.moveToFirst();						// カーソルを先頭に移動する
			if(!cursor.isAfterLast()) {					// カーソルが最後に達していないか確認
				count = cursor.getLong(0);
			}
		} finally {
			db.close();
		}
		return count;
	}

	/**
	 * 預かり伝票ヘッダの取得
	 * @param cursor
	 * @return
	 */
	private AzuHead getAzuHead(Cursor cursor) {
		// Indexes 0 to 20 assume the table's columns run from den_no at 0 to crejit at 20. A null
		// column list in db.query selects them in table order, and simei is left null.
		AzuHead azuhead = new AzuHead();
		azuhead.setDen_no(cursor.getLong(0));
		azuhead.setDen_date(cursor.getString(1));
		azuhead.setDen_time(cursor.getString(2));
		azuhead.setDenpyo_kbn(cursor.getInt(3));
		azuhead.setClient_id(cursor.getLong(4));
		azuhead.setSimebi(cursor.getLong(5));
		azuhead.setSuryo(cursor.getLong(6));
		azuhead.setTensu(cursor.getLong(7));
		azuhead.setSyokei(cursor.getLong(8));
		azuhead.setUtizei(cursor.getLong(9));
		azuhead.setSotozei(cursor.getLong(10));
		azuhead.setWaribiki_ritu(cursor.getLong(11));
		azuhead.setWaribiki(cursor.getLong(12));
		azuhead.setNebiki(cursor.getLong(13));
		azuhead.setGokei(cursor.getLong(14));
		azuhead.setNyukin_nebiki(cursor.getLong(15));
		azuhead.setPoint_nebiki(cursor.getLong(16));
		azuhead.setNyukin(cursor.getLong(17));
		azuhead.setAzukari(cursor.getLong(18));
		azuhead.setDel_flg(cursor.getInt(19));
		azuhead.setCrejit(cursor.getLong(20));
		return azuhead;
	}

	/**
	 * 預かり伝票ヘッダの取得（取引先名付き）
	 * @param cursor
	 * @return
	 */
	private AzuHead getAzuHead1(Cursor cursor) {
		// Reads indexes 0 to 20 the same way as getAzuHead, plus the client name at index 21,
		// which is where the join queries place cli.simei after azu.*.
		AzuHead azuhead = new AzuHead();
		azuhead.setDen_no(cursor.getLong(0));
		azuhead.setDen_date(cursor.getString(1));
		azuhead.setDen_time(cursor.getString(2));
		azuhead.setDenpyo_kbn(cursor.getInt(3));
		azuhead.setClient_id(cursor.getLong(4));
		azuhead.setSimebi(cursor.getLong(5));
		azuhead.setSuryo(cursor.getLong(6));
		azuhead.setTensu(cursor.getLong(7));
		azuhead.setSyokei(cursor.getLong(8));
		azuhead.setUtizei(cursor.getLong(9));
		azuhead.setSotozei(cursor.getLong(10));
		azuhead.setWaribiki_ritu(cursor.getLong(11));
		azuhead.setWaribiki(cursor.getLong(12));
		azuhead.setNebiki(cursor.getLong(13));
		azuhead.setGokei(cursor.getLong(14));
		azuhead.setNyukin_nebiki(cursor.getLong(15));
		azuhead.setPoint_nebiki(cursor.getLong(16));
		azuhead.setNyukin(cursor.getLong(17));
		azuhead.setAzukari(cursor.getLong(18));
		azuhead.setDel_flg(cursor.getInt(19));
		azuhead.setCrejit(cursor.getLong(20));
		azuhead.setSimei(cursor.getString(21));
		return azuhead;
	}
}
