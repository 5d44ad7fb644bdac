package radio.fm.web.tra.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A radio's logo, a row of the remote `radios-icons` node (read with Gson, so the field names are
 * the row's keys) kept in the local database: the Base64 image of the radio with that reference.
 */
@Entity
public class RadioIcon {

    @Id(autoincrement = true)
    private Long id;
    private String reference;
    private String iconBitMap;
    private String visible;

    public boolean isRadioVisible() {
        return "true".equals(visible);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getIconBitMap() {
        return iconBitMap;
    }

    public void setIconBitMap(String iconBitMap) {
        this.iconBitMap = iconBitMap;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }
}
