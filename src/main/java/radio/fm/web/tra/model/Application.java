package radio.fm.web.tra.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One setting of the app, a row of the remote `applications` node (read with Gson) kept in the
 * local database. The splash puts every key and value into the Properties that
 * AppSpecificData.changeSpecifiqueProperties reads.
 */
@Entity
public class Application {

    @Id(autoincrement = true)
    private Long id;
    private String key;
    private String value;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
