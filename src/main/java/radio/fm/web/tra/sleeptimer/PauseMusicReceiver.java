package radio.fm.web.tra.sleeptimer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import radio.fm.web.tra.business.web.Utils;

/**
 * Fired by AlarmManager at the sleep timer's end time: clears the timer and closes the app, as
 * the timer tab's own countdown does when it finishes.
 */
public class PauseMusicReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TimerManager.get(context).cancelTimer();
        Utils.closeApp(context);
    }
}
