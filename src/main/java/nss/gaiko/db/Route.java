/*
 * Carries one tb_route row, pairing a client_id with a route_id and route_jun, with the table and
 * column names as constants; route_id and route_jun start at 0 and client_id starts null.
 */
package nss.gaiko.db;

import java.io.Serializable;

public class Route implements Serializable {
	public final static String TABLE_NAME = "tb_route";
	public final static String COLUMN_CLIENT_ID = "client_id";
	public final static String COLUMN_ROUTE_ID = "route_id";
	public final static String COLUMN_ROUTE_JUN = "route_jun";

	private Long client_id = null;
	private Long route_id = (long)0;
	private Long route_jun = (long)0;

	public Long getClient_id() {
		return this.client_id;
	}

	public void setClient_id(Long client_id) {
		this.client_id = client_id;
	}

	public Long getRoute_id() {
		return this.route_id;
	}

	public void setRoute_id(Long route_id) {
		this.route_id = route_id;
	}

	public Long getRoute_jun() {
		return this.route_jun;
	}

	public void setRoute_jun(Long route_jun) {
		this.route_jun = route_jun;
	}

	/**
	 * client_id must be set first, because calling toString on a null Long throws
	 * NullPointerException.
	 */
	public String toString() {
		return "" + getClient_id().toString();
	}
}
