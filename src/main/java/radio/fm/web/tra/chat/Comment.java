package radio.fm.web.tra.chat;

import java.util.Date;
import java.util.Map;

/**
 * A chat message, stored under post-comments/&lt;postkey&gt;/&lt;push key&gt;. countSignaler holds
 * the uids of the users who reported it, blockedBy the usernames of those who hid it, and
 * isDeleted is set when its author deletes it (the message is kept, only hidden).
 */
public class Comment {

    public String uid;
    public String author;
    public String text;
    public Date date;
    public Map<String, Boolean> countSignaler;
    public Map<String, Boolean> blockedBy;
    public Boolean isDeleted;

    /**
     * Firebase needs a no-argument constructor to build instances when reading data.
     */
    public Comment() {
    }

    public Comment(String uid, String author, String text, Date date) {
        this.uid = uid;
        this.author = author;
        this.text = text;
        this.date = date;
    }
}
