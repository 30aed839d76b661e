/*
 * Holds one tb_azuhead row as a serializable bean, with one private field and a matching getter
 * and setter per value. The COLUMN_ constants give the column names that AzuHeadDao uses as
 * ContentValues keys and in its where clauses. AzuHeadDao fills instances from cursors by column
 * position and reads them back when inserting. simei is the one field with no column in this
 * table; it carries a name joined in from tb_client.
 */
package nss.gaiko.db;

import java.io.Serializable;

/**
 * 預かり伝票ヘッダDTOクラス
 */
public class AzuHead implements Serializable {
	//テーブル名
	public static final String TABLE_NAME = "tb_azuhead";
	//カラム名
	public static final String COLUMN_DEN_NO = "den_no";
	/**
	 * These strings must match the real column names exactly, because AzuHeadDao passes them
	 * straight to SQLiteDatabase as insert keys and in the den_no = ? filter.
	 */
	public static final String COLUMN_DEN_DATE = "den_date";
	public static final String COLUMN_DEN_TIME = "den_time";
	public static final String COLUMN_DENPYO_KBN = "denpyo_kbn";
	public static final String COLUMN_CLIENT_ID = "client_id";
	public static final String COLUMN_SIMEBI = "simebi";
	public static final String COLUMN_SURYO = "suryo";
	public static final String COLUMN_TENSU = "tensu";
	public static final String COLUMN_SYOKEI = "syokei";
	public static final String COLUMN_UTIZEI = "utizei";
	public static final String COLUMN_SOTOZEI = "sotozei";
	public static final String COLUMN_WARIBIKI_RITU = "waribiki_ritu";
	public static final String COLUMN_WARIBIKI = "waribiki";
	public static final String COLUMN_NEBIKI = "nebiki";
	public static final String COLUMN_GOKEI = "gokei";
	public static final String COLUMN_NYUKIN_NEBIKI = "nyukin_nebiki";
	public static final String COLUMN_POINT_NEBIKI = "point_nebiki";
	public static final String COLUMN_NYUKIN = "nyukin";
	public static final String COLUMN_AZUKARI = "azukari";
	public static final String COLUMN_DEL_FLG = "del_flg";
	public static final String COLUMN_YOTEI_DATE = "yotei_date";
	public static final String COLUMN_YOTEI_TIME = "yotei_time";
	public static final String COLUMN_CREJIT = "crejit";
	
	/**
	 * Numeric fields start at zero and string fields at null, so an AzuHead passed to the DAO
	 * insert with no setters called stores 0 in each numeric column and SQL NULL for den_date and
	 * den_time.
	 */
	private Long den_no = 0L;					//伝票番号
	private String den_date = null;				//伝票日付
	private String den_time = null;				//伝票時刻
	/**
	 * denpyo_kbn and del_flg are Integer rather than Long, and the DAO reads them with
	 * Cursor.getInt, while the Long fields are read with getLong.
	 */
	private Integer denpyo_kbn = 0;				//伝票区分
	private Long client_id = 0L;				//取引先ID
	private Long simebi = 0L;					//しめ日
	private Long suryo = 0L;					//数量
	private Long tensu = 0L;					//点数
	private Long syokei = 0L;					//小計
	private Long utizei = 0L;					//内税
	private Long sotozei = 0L;					//外税
	private Long waribiki_ritu = 0L;			//割引率
	private Long waribiki = 0L;					//割引
	private Long nebiki = 0L;					//値引
	private Long gokei = 0L;					//合計
	private Long nyukin_nebiki = 0L;			//入金値引
	private Long point_nebiki = 0L;				//ポイント値引
	private Long nyukin = 0L;					//入金
	private Long azukari = 0L;					//預かり
	private Integer del_flg = 0;				//削除フラグ
	private String yotei_date = null;			//予定日
	private String yotei_time = null;			//予定時刻
	private Long crejit = 0L;					//クレジットカード
	/**
	 * simei has no COLUMN_ constant and insert never writes it. Only the joined queries mapped by
	 * getAzuHead1 set it, so it stays null on objects from load, list(Long) and all_list.
	 */
	private String simei = null;				//取引先名

	public Long getDen_no() {
		return den_no;
	}

	/**
	 * The setters store whatever they are given, including null. A null den_no later becomes the
	 * text "null" when the DAO builds its delete and load arguments with String.valueOf.
	 */
	public void setDen_no(Long den_no) {
		this.den_no = den_no;
	}


	public String getDen_date() {
		return den_date;
	}

	public void setDen_date(String den_date) {
		this.den_date = den_date;
	}

	public String getDen_time() {
		return den_time;
	}

	public void setDen_time(String den_time) {
		this.den_time = den_time;
	}

	public Integer getDenpyo_kbn() {
		return denpyo_kbn;
	}

	public void setDenpyo_kbn(Integer denpyo_kbn) {
		this.denpyo_kbn = denpyo_kbn;
	}

	public Long getClient_id() {
		return client_id;
	}

	public void setClient_id(Long client_id) {
		this.client_id = client_id;
	}


	public Long getSimebi() {
		return simebi;
	}

	public void setSimebi(Long simebi) {
		this.simebi = simebi;
	}

	public Long getSuryo() {
		return suryo;
	}

	public void setSuryo(Long suryo) {
		this.suryo = suryo;
	}

	public Long getTensu() {
		return tensu;
	}

	public void setTensu(Long tensu) {
		this.tensu = tensu;
	}

	public Long getSyokei() {
		return syokei;
	}

	public void setSyokei(Long syokei) {
		this.syokei = syokei;
	}

	public Long getUtizei() {
		return utizei;
	}

	public void setUtizei(Long utizei) {
		this.utizei = utizei;
	}

	public Long getSotozei() {
		return sotozei;
	}

	public void setSotozei(Long sotozei) {
		this.sotozei = sotozei;
	}

	public Long getWaribiki_ritu() {
		return waribiki_ritu;
	}

	public void setWaribiki_ritu(Long waribiki_ritu) {
		this.waribiki_ritu = waribiki_ritu;
	}

	public Long getWaribiki() {
		return waribiki;
	}

	public void setWaribiki(Long waribiki) {
		this.waribiki = waribiki;
	}

	public Long getNebiki() {
		return nebiki;
	}

	public void setNebiki(Long nebiki) {
		this.nebiki = nebiki;
	}

	public Long getGokei() {
		return gokei;
	}

	public void setGokei(Long gokei) {
		this.gokei = gokei;
	}

	public Long getNyukin_nebiki() {
		return nyukin_nebiki;
	}

	public void setNyukin_nebiki(Long nyukin_nebiki) {
		this.nyukin_nebiki = nyukin_nebiki;
	}

	public Long getPoint_nebiki() {
		return point_nebiki;
	}

	public void setPoint_nebiki(Long point_nebiki) {
		this.point_nebiki = point_nebiki;
	}

	public Long getNyukin() {
		return nyukin;
	}

	public void setNyukin(Long nyukin) {
		this.nyukin = nyukin;
	}

	public Long getAzukari() {
		return azukari;
	}

	public void setAzukari(Long azukari) {
		this.azukari = azukari;
	}

	public String getSimei() {
		return simei;
	}

	public void setSimei(String simei) {
		this.simei = simei;
	}

	public Integer getDel_flg() {
		return del_flg;
	}

	public void setDel_flg(Integer del_flg) {
		this.del_flg = del_flg;
	}

	public String getYotei_date() {
		return yotei_date;
	}

	public void setYotei_date(String yotei_date) {
		this.yotei_date = yotei_date;
	}

	public String getYotei_time() {
		return yotei_time;
	}

	public void setYotei_time(String yotei_time) {
		this.yotei_time = yotei_time;
	}

	/**
	 * crejit is read from cursor index 20, the last head column the DAO maps.
	 */
	public Long getCrejit() {
		return crejit;
	}

	public void setCrejit(Long crejit) {
		this.crejit = crejit;
	}
}
