/*
 * Carries one tb_gara row, an id and a name, between GaraDao and its callers, with the table and
 * column names as constants.
 */
package nss.gaiko.db;

import java.io.Serializable;

public class Gara implements Serializable {
	public final static String TABLE_NAME = "tb_gara";
	public final static String COLUMN_GARA_ID = "gara_id";
	public final static String COLUMN_GARA_NAME = "gara_name";

	private Long gara_id = null;
	private String gara_name = null;

	public Long getGara_id() {
		return this.gara_id;
	}

	public void setGara_id(Long gara_id) {
		this.gara_id = gara_id;
	}

	public String getGara_name() {
		return this.gara_name;
	}

	public void setGara_name(String gara_name) {
		this.gara_name = gara_name;
	}

	/**
	 * A null name is shown as the text "null" rather than throwing.
	 */
	public String toString() {
		return "" + getGara_name();
	}
}
