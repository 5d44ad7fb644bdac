package radio.fm.web.tra.chat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The moderation lists, stored under blocked-post-users/tra. Each map goes from an author to the
 * usernames of the users who blocked all of that author's posts (blockedUsers) or reported the
 * author (signaledUsers). The maps start empty, as the database leaves empty maps out.
 */
public class BlockedPostUsers {

    public Map<String, List<String>> blockedUsers = new HashMap<>();
    public Map<String, List<String>> signaledUsers = new HashMap<>();

    /**
     * Firebase needs a no-argument constructor to build instances when reading data.
     */
    public BlockedPostUsers() {
    }

    public Map<String, List<String>> getBlockedUsers() {
        return blockedUsers;
    }

    public Map<String, List<String>> getSignaledUsers() {
        return signaledUsers;
    }
}
