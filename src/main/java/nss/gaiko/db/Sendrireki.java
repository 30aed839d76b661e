/*
 * Holds one row of the send history table tb_sendrireki, with a getter and setter for each column.
 * A row records when a send happened, the ranges of slip numbers, slip dates, slip times and
 * terminal numbers it covered, and a slip count. Each range is kept as a from/to pair of fields
 * ending in 1 and 2.
 */
package nss.gaiko.db;

import java.io.Serializable;

public class Sendrireki implements Serializable {
	/** テーブル名 */
	public static final String TABLE_NAME = "tb_sendrireki";

	/** 送信ID */
	public static final String COLUMN_SEND_ID = "send_id";
	/** 送信日 */
	public static final String COLUMN_SEND_DATE = "send_date";
	/** 送信時間 */
	public static final String COLUMN_SEND_TIME = "send_time";
	/** 伝票NO自 */
	public static final String COLUMN_DEN_NO1 = "den_no1";
	/** 伝票NO至 */
	public static final String COLUMN_DEN_NO2 = "den_no2";
	/** 伝票日付自 */
	public static final String COLUMN_DEN_DATE1 = "den_date1";
	/** 伝票日付至 */
	public static final String COLUMN_DEN_DATE2 = "den_date2";
	/** 伝票時間自 */
	public static final String COLUMN_DEN_TIME1 = "den_time1";
	/** 伝票時間至 */
	public static final String COLUMN_DEN_TIME2 = "den_time2";
	/** 端末NO自 */
	public static final String COLUMN_TAG_NO1 = "tag_no1";
	/** 端末NO至 */
	public static final String COLUMN_TAG_NO2 = "tag_no2";
	/** 伝票件数 */
	public static final String COLUMN_DEN_COUNT = "den_count";

	/**
	 * Numeric fields start at 0L and text fields at null. A fresh record therefore reports zero
	 * for its ids, numbers and count, but null for its dates and times until they are set.
	 */
	private Long send_id = 0L;
	private String send_date = null;
	private String send_time = null;
	private Long den_no1 = 0L;
	private Long den_no2 = 0L;
	/**
	 * Dates and times are kept as plain strings; this class does not check or convert their
	 * format.
	 */
	private String den_date1 = null;
	private String den_date2 = null;
	private String den_time1 = null;
	private String den_time2 = null;
	/**
	 * The terminal-number pair uses the same 0 default as the slip numbers, so an unset range
	 * reads as 0 to 0.
	 */
	private Long tag_no1 = 0L;
	private Long tag_no2 = 0L;
	private Long den_count = 0L;

	public Long getSend_id() {
		return send_id;
	}

	public void setSend_id(Long send_id) {
		this.send_id = send_id;
	}

	public String getSend_date() {
		return send_date;
	}

	public void setSend_date(String send_date) {
		this.send_date = send_date;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public Long getDen_no1() {
		return den_no1;
	}

	public void setDen_no1(Long den_no1) {
		this.den_no1 = den_no1;
	}

	public Long getDen_no2() {
		return den_no2;
	}

	public void setDen_no2(Long den_no2) {
		this.den_no2 = den_no2;
	}

	public String getDen_date1() {
		return den_date1;
	}

	public void setDen_date1(String den_date1) {
		this.den_date1 = den_date1;
	}

	public String getDen_date2() {
		return den_date2;
	}

	public void setDen_date2(String den_date2) {
		this.den_date2 = den_date2;
	}

	public String getDen_time1() {
		return den_time1;
	}

	public void setDen_time1(String den_time1) {
		this.den_time1 = den_time1;
	}

	public String getDen_time2() {
		return den_time2;
	}

	public void setDen_time2(String den_time2) {
		this.den_time2 = den_time2;
	}

	public Long getTag_no1() {
		return tag_no1;
	}

	public void setTag_no1(Long tag_no1) {
		this.tag_no1 = tag_no1;
	}

	public Long getTag_no2() {
		return tag_no2;
	}

	public void setTag_no2(Long tag_no2) {
		this.tag_no2 = tag_no2;
	}

	public Long getDen_count() {
		return den_count;
	}

	public void setDen_count(Long den_count) {
		this.den_count = den_count;
	}
}
