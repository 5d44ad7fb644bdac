package radio.fm.web.tra.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One screen label, a row of the remote `languages` node (read with Gson) kept in the local
 * database: the label's Keys name and its text in each language, value1 Arabic, value2 French,
 * value3 English and value4 Spanish (the numbering of AppSpecificData.LANGUAGE).
 */
@Entity
public class Language {

    @Id(autoincrement = true)
    private Long id;
    private String key;
    private String value1;
    private String value2;
    private String value3;
    private String value4;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }
}
