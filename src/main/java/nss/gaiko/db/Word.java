package nss.gaiko.db;

import java.io.Serializable;

public class Word implements Serializable{
    public static final String TABLE_NAME = "tb_word";
    public static final String COLUMN_WORD_ID = "word_id";
    public static final String COLUMN_WORD_NAME = "word_name";

    private Long word_id = null;
    private String word_name = null;

    public Long getWord_id() {
        return word_id;
    }
    public void setWord_id(Long word_id) {
        this.word_id = word_id;
    }

    public String getWord_name() {
        return word_name;
    }
    public void setWord_name(String word_name) {
        this.word_name = word_name;
    }

    @Override
    public String toString() {
        return "" + getWord_name();
    }
}
