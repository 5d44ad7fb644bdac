package radio.fm.web.tra.sleeptimer;

import android.content.Context;

/**
 * Handed to the timer tab with the other sleep-timer parts; the tab only keeps it, and nothing
 * else of it is used.
 */
public class PauseMusicNotifier {

    public static PauseMusicNotifier get(Context context) {
        return new PauseMusicNotifier();
    }
}
