/*
 * Holds one record, with uid, reference, author, name, url, colours, date, an icon string and
 * moderation flags, kept in the Firebase Realtime Database. Firebase builds it through the empty
 * constructor and fills it through the setters or the public fields. toMap returns a key-to-value
 * map so several fields can be written in one call. Keys in stored data that match no property are
 * skipped on read because of the class annotation.
 */
package radio.fm.web.tra.model;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
public class Partage {

    private String uid;
    private String reference ;
    private String author;
    private String name;
    private String url;
    private String backgroundColor;
    private String foreground;
    public Date date;
    /**
     * Unlike countSignaler, this starts as null unless the full constructor or setBlockedBy
     * supplies a map.
     */
    public Map<String, Boolean> blockedBy ;
    /**
     * These three flags start false only with the empty constructor; the full constructor replaces
     * them with its arguments, null included.
     */
    public Boolean isDeleted = false;
    public Boolean isDeletedBySignal = false;
    public Boolean isApprouved = false;
    /**
     * Starts as an empty map rather than null, so code using an instance from the empty
     * constructor can read it without a null check.
     */
    public Map<String, Boolean> countSignaler = new HashMap<>();
    private String iconBitMap ;

    /**
     * Firebase needs this no-argument constructor to create an instance before it fills the fields
     * from stored data.
     */
    public Partage() {
    }

    public Partage(String uid, String reference, String author, String name, String url, String backgroundColor, String foreground, Date date, Boolean isDeleted, Boolean isDeletedBySignal, Boolean isApprouved, Map<String, Boolean> countSignaler, String iconBitMap, Map<String, Boolean> blockedBy) {
        this.uid = uid;
        this.reference = reference;
        this.author = author;
        this.name = name;
        this.url = url;
        this.backgroundColor = backgroundColor;
        this.foreground = foreground;
        this.date = date;
        this.isDeleted = isDeleted;
        this.isDeletedBySignal = isDeletedBySignal;
        this.isApprouved = isApprouved;
        this.countSignaler = countSignaler;
        this.iconBitMap = iconBitMap;
        this.blockedBy = blockedBy ;
    }

    /**
     * Excluded so Firebase never treats this method as a stored property of the object.
     */
    @Exclude
    public Map<String, Object> toMap() {
        // Keys repeat the field names, and the raw fields are read, so a null colour stays null
        // here even though its getter returns a default. iconBitMap gets no entry, so a write made
        // from this map leaves it out.
        HashMap<String, Object> result = new HashMap<>();
        result.put("uid", uid);
        result.put("reference", reference);
        result.put("author", author);
        result.put("name", name);
        result.put("url", url);
        result.put("backgroundColor", backgroundColor);
        result.put("foreground", foreground);
        result.put("date", date);
        result.put("isDeleted", isDeleted);
        result.put("isDeletedBySignal", isDeletedBySignal);
        result.put("isApprouved", isApprouved);
        result.put("countSignaler", countSignaler);
        result.put("blockedBy", blockedBy);
        return result;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBackgroundColor() {
        // Returns white when no colour is set, so callers get a non-null colour string even for
        // older records without one.
        return backgroundColor == null ? "#ffffff" : backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getForeground() {
        // Returns black when unset, matching the white default of getBackgroundColor.
        return foreground ==  null ? "#000000" : foreground;
    }

    public void setForeground(String foreground) {
        this.foreground = foreground;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Boolean getDeleted() {
        return isDeleted;
    }

    public void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }

    public Map<String, Boolean> getCountSignaler() {
        return countSignaler;
    }

    public void setCountSignaler(Map<String, Boolean> countSignaler) {
        this.countSignaler = countSignaler;
    }

    public String getIconBitMap() {
        return iconBitMap;
    }

    public void setIconBitMap(String iconBitMap) {
        this.iconBitMap = iconBitMap;
    }

    public Boolean getDeletedBySignal() {
        return isDeletedBySignal;
    }

    public void setDeletedBySignal(Boolean deletedBySignal) {
        isDeletedBySignal = deletedBySignal;
    }

    public Boolean getApprouved() {
        return isApprouved;
    }

    public void setApprouved(Boolean approuved) {
        isApprouved = approuved;
    }

    public Map<String, Boolean> getBlockedBy() {
        return blockedBy;
    }

    public void setBlockedBy(Map<String, Boolean> blockedBy) {
        this.blockedBy = blockedBy;
    }
}
