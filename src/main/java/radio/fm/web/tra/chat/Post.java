package radio.fm.web.tra.chat;

/**
 * The chat room of one radio, stored under posts/&lt;postkey&gt;. author is the radio's
 * reference, starCount the number of listeners playing it now, commentCount the number of
 * messages ever sent to the room (the base of the unread badges).
 */
public class Post {

    public String author;
    public int starCount;
    public Long commentCount;

    /**
     * Firebase needs a no-argument constructor to build instances when reading data.
     */
    public Post() {
    }
}
