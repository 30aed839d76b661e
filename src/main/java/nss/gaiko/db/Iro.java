/*
 * Carries one tb_iro row, an id and a name, between IroDao and its callers, with table and column
 * names as constants.
 */
package nss.gaiko.db;

import java.io.Serializable;

public class Iro implements Serializable {
	public final static String TABLE_NAME = "tb_iro";
	public final static String COLUMN_IRO_ID = "iro_id";
	public final static String COLUMN_IRO_NAME = "iro_name";

	private Long iro_id = null;
	private String iro_name = null;

	public Long getIro_id() {
		return this.iro_id;
	}

	public void setIro_id(Long iro_id) {
		this.iro_id = iro_id;
	}

	public String getIro_name() {
		return this.iro_name;
	}

	public void setIro_name(String iro_name) {
		this.iro_name = iro_name;
	}

	/**
	 * A null name prints as "null" instead of throwing.
	 */
	public String toString() {
		return "" + getIro_name();
	}
}
