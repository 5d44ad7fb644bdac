package radio.fm.web.tra.firebase.database;

/**
 * Delivery state of an own message: one tick when SENT, two when DELIVERED.
 */
public enum Status {
    SENT, DELIVERED
}
