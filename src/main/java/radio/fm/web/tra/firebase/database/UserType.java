package radio.fm.web.tra.firebase.database;

/**
 * The two row layouts of the chat list; the ordinal is the adapter's view type. SELF rows
 * (chat_user1_item) show other people's messages, OTHER rows (chat_user2_item) the user's own.
 */
public enum UserType {
    SELF, OTHER
}
