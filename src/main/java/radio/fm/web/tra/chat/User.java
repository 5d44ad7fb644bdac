package radio.fm.web.tra.chat;

/**
 * A chat account as stored under users/&lt;uid&gt;: the name shown with its messages and its
 * e-mail ("name@radio.com").
 */
public class User {

    public String username;
    public String email;

    /**
     * Firebase needs a no-argument constructor to build instances when reading data.
     */
    public User() {
    }

    public User(String username, String email) {
        this.username = username;
        this.email = email;
    }
}
