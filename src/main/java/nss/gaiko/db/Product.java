/*
 * Carries one tb_product row between ProductDao, ItumonoDao and their callers, with the column
 * names as constants for building ContentValues and queries. product_id starts null, which
 * ProductDao.save reads as a row not yet stored. Every other number starts at 0, so an entity with
 * only a name set is written with zeros rather than nulls.
 */
package nss.gaiko.db;

import java.io.Serializable;

public class Product implements Serializable {
	/**
	 * Column names used by ProductDao.save and insert; the getProduct mappers read columns by
	 * position in the order these constants are listed, product_id at 0 to waribiki_kbn at 13.
	 */
	public final static String TABLE_NAME = "tb_product";
	public final static String COLUMN_PRODUCT_ID = "product_id";
	public final static String COLUMN_CATE_ID = "cate_id";
	public final static String COLUMN_PRODUCT_NAME = "product_name";
	public final static String COLUMN_TAG_SIYO = "tag_siyo";
	public final static String COLUMN_BUNRUI_ID = "bunrui_id";
	public final static String COLUMN_HOKAN_ID = "hokan_id";
	public final static String COLUMN_ARAI_ID = "arai_id";
	public final static String COLUMN_TANKA = "tanka";
	public final static String COLUMN_TANKA1 = "tanka1";
	public final static String COLUMN_TANKA2 = "tanka2";
	public final static String COLUMN_TANKA3 = "tanka3";
	public final static String COLUMN_TANKA4 = "tanka4";
	public final static String COLUMN_ZEI_KBN = "zei_kbn";
	public final static String COLUMN_WARIBIKI_KBN = "waribiki_kbn";

	/**
	 * Null until the row is stored or loaded; ProductDao.save inserts when it is null and updates
	 * otherwise.
	 */
	private Long product_id = null;
	private Long cate_id = (long)0;
	/**
	 * The only field besides product_id that starts null; clearProduct sets it to an empty string.
	 */
	private String product_name = null;
	private Long tag_siyo = (long)0;
	private Long bunrui_id = (long)0;
	private Long hokan_id = (long)0;
	private Long arai_id = (long)0;
	private Long tanka = (long)0;
	private Long tanka1 = (long)0;
	private Long tanka2 = (long)0;
	private Long tanka3 = (long)0;
	private Long tanka4 = (long)0;
	/**
	 * The two Integer fields are read with getInt, the other numbers with getLong.
	 */
	private Integer zei_kbn = 0;
	private Integer waribiki_kbn = 0;


	
	public Long getProduct_id() {
		return this.product_id;
	}

	public void setProduct_id(Long product_id) {
		this.product_id = product_id;
	}

	public Long getCate_id() {
		return this.cate_id;
	}

	public void setCate_id(Long cate_id) {
		this.cate_id = cate_id;
	}

	public String getProduct_name() {
		return this.product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public Long getTag_siyo() {
		return this.tag_siyo;
	}

	public void setTag_siyo(Long tag_siyo) {
		this.tag_siyo = tag_siyo;
	}

	public Long getBunrui_id() {
		return this.bunrui_id;
	}

	public void setBunrui_id(Long bunrui_id) {
		this.bunrui_id = bunrui_id;
	}

	public Long getHokan_id() {
		return this.hokan_id;
	}

	public void setHokan_id(Long hokan_id) {
		this.hokan_id = hokan_id;
	}

	public Long getArai_id() {
		return this.arai_id;
	}

	public void setArai_id(Long arai_id) {
		this.arai_id = arai_id;
	}

	public Long getTanka() {
		return this.tanka;
	}

	public void setTanka(Long tanka) {
		this.tanka = tanka;
	}

	public Long getTanka1() {
		return this.tanka1;
	}

	public void setTanka1(Long tanka1) {
		this.tanka1 = tanka1;
	}
	
	public Long getTanka2() {
		return this.tanka2;
	}

	public void setTanka2(Long tanka2) {
		this.tanka2 = tanka2;
	}
	
	public Long getTanka3() {
		return this.tanka3;
	}

	public void setTanka3(Long tanka3) {
		this.tanka3 = tanka3;
	}
	
	public Long getTanka4() {
		return this.tanka4;
	}

	public void setTanka4(Long tanka4) {
		this.tanka4 = tanka4;
	}
	
	public Integer getZei_kbn() {
		return this.zei_kbn;
	}

	public void setZei_kbn(Integer zei_kbn) {
		this.zei_kbn = zei_kbn;
	}

	
	public Integer getWaribiki_kbn() {
		return this.waribiki_kbn;
	}

	public void setWaribiki_kbn(Integer waribiki_kbn) {
		this.waribiki_kbn = waribiki_kbn;
	}
	
	/**
	 * Shows the product name, or the text "null" when none is set.
	 */
	public String toString() {
		return "" + getProduct_name();
	}
	
}
