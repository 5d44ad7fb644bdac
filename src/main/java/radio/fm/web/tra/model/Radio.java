/*
 * A station's persistent fields, stored through RadioDao as one row each, plus three fields kept
 * only in memory. The yes/no columns become booleans by comparison with "true". getLibelle picks
 * one of the two name columns from the global AppSpecificData.LANGUAGE at the moment of the call,
 * so the same object returns a different name after that value changes.
 */
package radio.fm.web.tra.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import radio.fm.web.model.AppSpecificData;

/**
 * A radio station: a row of the local database (RadioDao) and of the remote `radios` node, read
 * with Gson, so the field names are the remote row's keys. The yes/no fields hold the strings
 * "true" or "false". libelle1 is the Arabic name, libelle2 the name in the other languages.
 * The transient fields live only while the app runs.
 */
@Entity
public class Radio {

    /**
     * Null until RadioDao inserts the row and writes the row id back; the full constructor sets a
     * given id instead.
     */
    @Id(autoincrement = true)
    private Long id;
    private String reference;
    private String libelle1;
    private String libelle2;
    private String url;
    private String favoriteName;
    private String backgroundColor;
    private String foreground;
    /**
     * recordAllowed, visible, defaultRadio and showLogo are text, not booleans; only the exact
     * string "true" counts as yes in the is methods below.
     */
    private String recordAllowed;
    private String visible;
    private String defaultRadio;
    /**
     * The only numeric column besides the id, stored as INTEGER; it stays null when the source has
     * no value.
     */
    private Long posRad;
    private String postkey;
    private String showLogo;
    private String typeRadio;
    private String typeStream;
    /**
     * Kept in the ICON_BIT_MAP TEXT column; the full constructor leaves it null, so it must be set
     * separately.
     */
    private String iconBitMap;

    /** Comment count of the radio's chat post, known from the remote `posts`. */
    private transient Long newComment;
    /**
     * Like newComment, this field and the next are transient: greenDAO creates no column for them,
     * and Gson by default skips them when reading the remote row. They therefore start as null,
     * null and false on every new object.
     */
    private transient Long position;
    private transient boolean alreadyShownInFavoriteList;

    /**
     * RadioDao.readEntity calls this and then fills each column through the setters.
     */
    public Radio() {
    }

    /** Builds a radio that is not stored, such as the empty "vide" favourite slot. */
    public Radio(long id, String reference, String libelle1, String libelle2, String url, String favoriteName,
                 String backgroundColor, String foreground, String recordAllowed, String visible,
                 String defaultRadio, Long posRad, String postkey, String showLogo, String typeRadio,
                 String typeStream) {
        // The primitive id is boxed into a Long, so an object built here always has a key and
        // RadioDao.hasKey is true for it; iconBitMap and the transient fields keep their defaults.
        this.id = id;
        this.reference = reference;
        this.libelle1 = libelle1;
        this.libelle2 = libelle2;
        this.url = url;
        this.favoriteName = favoriteName;
        this.backgroundColor = backgroundColor;
        this.foreground = foreground;
        this.recordAllowed = recordAllowed;
        this.visible = visible;
        this.defaultRadio = defaultRadio;
        this.posRad = posRad;
        this.postkey = postkey;
        this.showLogo = showLogo;
        this.typeRadio = typeRadio;
        this.typeStream = typeStream;
    }

    /** The name in the app's language: libelle1 for Arabic (LANGUAGE 1), libelle2 otherwise. */
    public String getLibelle() {
        // Example: with LANGUAGE 2, 3 or 4 this returns libelle2; only 1 selects libelle1.
        return AppSpecificData.LANGUAGE == 1 ? libelle1 : libelle2;
    }

    public boolean isRecordAuthorized() {
        // The match is exact and case-sensitive: null, "True" or "yes" all give false.
        return "true".equals(recordAllowed);
    }

    public boolean isRadioVisible() {
        // Same rule as isRecordAuthorized: anything other than the exact string "true" counts as
        // false.
        return "true".equals(visible);
    }

    public boolean isDefault() {
        return "true".equals(defaultRadio);
    }

    public boolean isLogoVisible() {
        return "true".equals(showLogo);
    }

    public void setAsShownInFavoriteList(boolean shown) {
        // Sets the same flag as setIsAlreadyShownInFavoriteList.
        this.alreadyShownInFavoriteList = shown;
    }

    public void setIsAlreadyShownInFavoriteList(boolean shown) {
        this.alreadyShownInFavoriteList = shown;
    }

    public boolean isAlreadyShownInFavoriteList() {
        // false on every freshly loaded or parsed object, because the field is transient and never
        // stored.
        return alreadyShownInFavoriteList;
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

    public String getLibelle1() {
        return libelle1;
    }

    public void setLibelle1(String libelle1) {
        this.libelle1 = libelle1;
    }

    public String getLibelle2() {
        return libelle2;
    }

    public void setLibelle2(String libelle2) {
        this.libelle2 = libelle2;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFavoriteName() {
        return favoriteName;
    }

    public void setFavoriteName(String favoriteName) {
        this.favoriteName = favoriteName;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getForeground() {
        return foreground;
    }

    public void setForeground(String foreground) {
        this.foreground = foreground;
    }

    public String getRecordAllowed() {
        return recordAllowed;
    }

    public void setRecordAllowed(String recordAllowed) {
        this.recordAllowed = recordAllowed;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public String getDefaultRadio() {
        return defaultRadio;
    }

    public void setDefaultRadio(String defaultRadio) {
        this.defaultRadio = defaultRadio;
    }

    public Long getPosRad() {
        return posRad;
    }

    public void setPosRad(Long posRad) {
        this.posRad = posRad;
    }

    public String getPostkey() {
        return postkey;
    }

    public void setPostkey(String postkey) {
        this.postkey = postkey;
    }

    public String getShowLogo() {
        return showLogo;
    }

    public void setShowLogo(String showLogo) {
        this.showLogo = showLogo;
    }

    public String getTypeRadio() {
        return typeRadio;
    }

    public void setTypeRadio(String typeRadio) {
        this.typeRadio = typeRadio;
    }

    public String getTypeStream() {
        return typeStream;
    }

    public void setTypeStream(String typeStream) {
        this.typeStream = typeStream;
    }

    public String getIconBitMap() {
        return iconBitMap;
    }

    public void setIconBitMap(String iconBitMap) {
        this.iconBitMap = iconBitMap;
    }

    public Long getNewComment() {
        return newComment;
    }

    public void setNewComment(Long newComment) {
        this.newComment = newComment;
    }

    public Long getPosition() {
        return position;
    }

    public void setPosition(Long position) {
        this.position = position;
    }
}
