package nss.gaiko.db;

import java.io.Serializable;

public class Shop implements Serializable{
    public static final String TABLE_NAME = "tb_shop";
    public static final String COLUMN_SHOP_ID = "shop_id";
    public static final String COLUMN_SHOP_NAME = "shop_name";
    public static final String COLUMN_ZIP1 = "zip1";
    public static final String COLUMN_ZIP2 = "zip2";
    public static final String COLUMN_ADDR1 = "addr1";
    public static final String COLUMN_ADDR2 = "addr2";
    public static final String COLUMN_TEL = "tel";
    public static final String COLUMN_FAX = "fax";
    public static final String COLUMN_DAIHYO = "daihyo";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_EMAIL = "email";
    public static final String COLUMN_TANTO_NAME = "tanto_name";

    // tb_shop は空で始まる: ShopDao.clearShop() の結果でも shop_id を null にしない
    private Long shop_id = 0L;
    private String shop_name = null;
    private String zip1 = null;
    private String zip2 = null;
    private String addr1 = null;
    private String addr2 = null;
    private String tel = null;
    private String fax = null;
    private String daihyo = null;
    private String url = null;
    private String email = null;
    private String tanto_name = null;

    public Long getShop_id() {
        return shop_id;
    }
    public void setShop_id(Long shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }
    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getZip1() {
        return zip1;
    }
    public void setZip1(String zip1) {
        this.zip1 = zip1;
    }

    public String getZip2() {
        return zip2;
    }
    public void setZip2(String zip2) {
        this.zip2 = zip2;
    }

    public String getAddr1() {
        return addr1;
    }
    public void setAddr1(String addr1) {
        this.addr1 = addr1;
    }

    public String getAddr2() {
        return addr2;
    }
    public void setAddr2(String addr2) {
        this.addr2 = addr2;
    }

    public String getTel() {
        return tel;
    }
    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFax() {
        return fax;
    }
    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getDaihyo() {
        return daihyo;
    }
    public void setDaihyo(String daihyo) {
        this.daihyo = daihyo;
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }

    public String getTanto_name() {
        return tanto_name;
    }
    public void setTanto_name(String tanto_name) {
        this.tanto_name = tanto_name;
    }
}
