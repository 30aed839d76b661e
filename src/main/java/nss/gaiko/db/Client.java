/*
 * Holds one tb_client row as a mutable, serializable bean, and supplies the table and column names
 * that ClientDao uses to build ContentValues and SQL. Each column has a boxed field with a getter
 * and setter. Text fields start as null, while the Long totals and the zei_ fields start at zero,
 * so a freshly built Client saves zeros for those columns rather than NULL. kbn is the only field
 * whose stored value ClientDao chooses itself, in save.
 */
package nss.gaiko.db;

import java.io.Serializable;

public class Client implements Serializable {
    /**
     * ClientDao uses these names for writes and for where clauses. Reads go by column position
     * instead, so renaming a constant does not change how a row is read back.
     */
    public static final String TABLE_NAME = "tb_client";
    public static final String COLUMN_CLIENT_ID = "client_id";
    public static final String COLUMN_SIMEI = "simei";
    public static final String COLUMN_KANA = "kana";
    public static final String COLUMN_ZIP1 = "zip1";
    public static final String COLUMN_ZIP2 = "zip2";
    public static final String COLUMN_ADDR1 = "addr1";
    public static final String COLUMN_ADDR2 = "addr2";
    public static final String COLUMN_TEL = "tel";
    public static final String COLUMN_KEITAI = "keitai";
    public static final String COLUMN_EMAIL = "email";
    public static final String COLUMN_ROUTE_ID = "route_id";
    public static final String COLUMN_ROUTE_JUN = "route_jun";
    public static final String COLUMN_ZEI_KEISAN = "zei_keisan";
    public static final String COLUMN_ZEI_HASUU = "zei_hasuu";
    public static final String COLUMN_SIMEBI = "simebi";
    public static final String COLUMN_S_ZENKAI = "s_zenkai";
    public static final String COLUMN_S_URIAGE = "s_uriage";
    public static final String COLUMN_S_NYUKIN = "s_nyukin";
    public static final String COLUMN_POINT = "point";
    public static final String COLUMN_DENGON = "dengon";
    public static final String COLUMN_CREATE_DATE = "create_date";
    public static final String COLUMN_CREATE_TIME = "create_time";
    public static final String COLUMN_UPDATE_DATE = "update_date";
    public static final String COLUMN_UPDATE_TIME = "update_time";
    public static final String COLUMN_KBN = "kbn";	// 処理区分(1:追加, 2:更新)

    /**
     * A null id marks an object that has not been stored yet. ClientDao.save inserts when the id
     * is null and updates the matching row otherwise.
     */
    private Long client_id = null;
    private String simei =null;
    private String kana =null;
    private String zip1 =null;
    private String zip2 =null;
    private String addr1 =null;
    private String addr2 =null;
    private String tel =null;
    private String keitai =null;
    private String email =null;
    /**
     * These start as null and are written as SQL NULL unless set. getClient always fills them with
     * a number read by getInt.
     */
    private Integer route_id =null;
    private Integer route_jun =null;
    /**
     * The defaults here are 0, but ClientDao.clearClient sets zei_keisan to 1. A blank Client from
     * that method therefore differs from one made with new Client().
     */
    private Integer zei_keisan = 0;
    private Integer zei_hasuu = 0;
    /**
     * These Long values start at 0L rather than null, so an insert through ClientDao writes 0 into
     * these columns.
     */
    private Long simebi = 0L;
    private Long s_zenkai = 0L;
    private Long s_uriage = 0L;
    private Long s_nyukin = 0L;
    private Long point = 0L;
    private String dengon =null;
    /**
     * Dates and times are kept as plain strings. Nothing in this class checks or parses their
     * format.
     */
    private String create_date =null;
    private String create_time =null;
    private String update_date =null;
    private String update_time =null;
    /**
     * Starts at 0. ClientDao.save overwrites the stored value with 1 or 2, while ClientDao.insert
     * stores whatever is set here.
     */
    private Integer kbn =0;

    public Long getClient_id() {
        return client_id;
    }
    public void setClient_id(Long client_id) {
        this.client_id = client_id;
    }
    public String getSimei() {
        return simei;
    }
    public void setSimei(String simei) {
        this.simei = simei;
    }
    public String getKana() {
        return kana;
    }
    public void setKana(String kana) {
        this.kana = kana;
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
    public String getKeitai() {
        return keitai;
    }
    public void setKeitai(String keitai) {
        this.keitai = keitai;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public Integer getRoute_id() {
        return route_id;
    }
    public void setRoute_id(Integer route_id) {
        this.route_id = route_id;
    }
    public Integer getRoute_jun() {
        return route_jun;
    }
    public void setRoute_jun(Integer route_jun) {
        this.route_jun = route_jun;
    }
    public Integer getZei_keisan() {
        return zei_keisan;
    }
    public void setZei_keisan(Integer zei_keisan) {
        this.zei_keisan = zei_keisan;
    }
    public Integer getZei_hasuu() {
        return zei_hasuu;
    }
    public void setZei_hasuu(Integer zei_hasuu) {
        this.zei_hasuu = zei_hasuu;
    }
    public Long getSimebi() {
        return simebi;
    }
    public void setSimebi(Long simebi) {
        this.simebi = simebi;
    }
    public Long getS_zenkai() {
        return s_zenkai;
    }
    public void setS_zenkai(Long s_zenkai) {
        this.s_zenkai = s_zenkai;
    }
    public Long getS_uriage() {
        return s_uriage;
    }
    public void setS_uriage(Long s_uriage) {
        this.s_uriage = s_uriage;
    }
    public Long getS_nyukin() {
        return s_nyukin;
    }
    public void setS_nyukin(Long s_nyukin) {
        this.s_nyukin = s_nyukin;
    }
    public Long getPoint() {
        return point;
    }
    public void setPoint(Long point) {
        this.point = point;
    }
    public String getDengon() {
        return dengon;
    }
    public void setDengon(String dengon) {
        this.dengon = dengon;
    }
    public String getCreate_date() {
        return create_date;
    }
    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
    public String getCreate_time() {
        return create_time;
    }
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
    public String getUpdate_date() {
        return update_date;
    }
    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }
    public String getUpdate_time() {
        return update_time;
    }
    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
    public Integer getKbn() {
        return kbn;
    }
    public void setKbn(Integer kbn) {
        this.kbn = kbn;
    }

    /**
     * The empty-string concatenation turns a null simei into the text "null" instead of throwing.
     */
    @Override
    public String toString() {
        return "" + getSimei();
    }
}
