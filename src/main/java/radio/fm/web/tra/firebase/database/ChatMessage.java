/*
 * Mutable holder for one chat row: text, author, time, delivery status, row type and whether a day
 * separator shows, plus report and block maps and a deleted flag that are also public fields. No
 * field is derived from another. messageTime and date are set independently, and only date feeds
 * getFormatedDate.
 */
package radio.fm.web.tra.firebase.database;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

/**
 * One row of the chat list, built from a Comment. key is the comment's database key; the first
 * message of each day shows a separator with getFormatedDate().
 */
public class ChatMessage {

    private String messageUuid;
    private String messageText;
    private UserType userType;
    private Status messageStatus;
    /**
     * Not linked to date; setting one leaves the other unchanged.
     */
    private long messageTime;
    private String key;
    /**
     * Null until setDate, and getFormatedDate needs it set first.
     */
    private Date date;
    private String author;
    /**
     * Defaults to false, so a row shows no separator unless it is set explicitly.
     */
    private boolean separateurVisible;
    /**
     * These three have no getters, so readers use the fields directly; isDeleted is a boxed
     * Boolean and stays null until assigned.
     */
    public Map<String, Boolean> countSignaler;
    public Map<String, Boolean> blockedBy;
    public Boolean isDeleted;

    public String getMessageUuid() {
        return messageUuid;
    }

    public void setMessageUuid(String messageUuid) {
        this.messageUuid = messageUuid;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public Status getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(Status messageStatus) {
        this.messageStatus = messageStatus;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * The day of the message in the device's long date style, e.g. "June 14, 2026".
     */
    public String getFormatedDate() {
        // A new formatter on each call, so a locale change shows on the next call; the time of day
        // in date is dropped.
        return DateFormat.getDateInstance(DateFormat.LONG).format(date);
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean isSeparateurVisible() {
        return separateurVisible;
    }

    public void setSeparateurVisible(boolean separateurVisible) {
        this.separateurVisible = separateurVisible;
    }

    public void setCountSignaler(Map<String, Boolean> countSignaler) {
        this.countSignaler = countSignaler;
    }

    public void setBlockedBy(Map<String, Boolean> blockedBy) {
        this.blockedBy = blockedBy;
    }
}
