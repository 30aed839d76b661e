/*
 * Holds one tb_teiban row, a product_id and a teiban_id under the key teiban_eda, with the table
 * and column names as constants that TeibanDao uses in its SQL.
 */
package nss.gaiko.db;

import java.io.Serializable;

public class Teiban implements Serializable {

	public static final String TABLE_NAME = "tb_teiban";

	public static final String COLUMN_TEIBAN_EDA = "teiban_eda";
	public static final String COLUMN_PRODUCT_ID = "product_id";
	public static final String COLUMN_TEIBAN_ID = "teiban_id";

	/**
	 * Null marks a record not yet stored; TeibanDao.save inserts when it is null and updates
	 * otherwise.
	 */
	private Long teiban_eda = null;
	private Long product_id = 0L;
	private Long teiban_id = 0L;

	public Long getTeiban_eda()
	{
		return teiban_eda;
	}
	public void setTeiban_eda(Long teiban_eda)
	{
		this.teiban_eda = teiban_eda;
	}

	public Long getProduct_id()
	{
		return product_id;
	}
	public void setProduct_id(Long product_id)
	{
		this.product_id = product_id;
	}

	public Long getTeiban_id()
	{
		return teiban_id;
	}
	public void setTeiban_id(Long teiban_id)
	{
		this.teiban_id = teiban_id;
	}

	@Override
	public String toString() {
		// Shows only the product id; for example, product 12 prints as "12".
		return "" + getProduct_id().toString();
	}
}
