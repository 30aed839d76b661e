/*
 * Holds one row of tb_sms, an id and a name, and exposes the table and column names as constants
 * that SmsDao uses in its queries. Because toString prefixes an empty string, a null name is shown
 * as the text "null".
 */
package nss.gaiko.db;

import java.io.Serializable;

public class Sms implements Serializable {

	public static final String TABLE_NAME = "tb_sms";

	public static final String COLUMN_SMS_ID = "sms_id";
	public static final String COLUMN_SMS_NAME = "sms_name";

	/** sms_id */
    private Long sms_id = null;

	/** sms_name */
    private String sms_name = null;

    
	/**
	 * @return sms_id
	 */
	public Long getSms_id() {
		return sms_id;
	}

	/**
	 * @param sms_id 設定する sms_id
	 */
	public void setSms_id(Long sms_id) {
		this.sms_id = sms_id;
	}

	/**
	 * @return sms_name
	 */
	public String getSms_name() {
		return sms_name;
	}

	/**
	 * @param sms_name 設定する sms_name
	 */
	public void setSms_name(String sms_name) {
		this.sms_name = sms_name;
	}


	/**
	 * 表示用の名称
	 */
	@Override
	public String toString() {
		return "" + this.getSms_name();
	}
	
}
