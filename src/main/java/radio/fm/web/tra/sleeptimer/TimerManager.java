package radio.fm.web.tra.sleeptimer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Date;

/**
 * Keeps the sleep timer's end time in the default preferences and has AlarmManager fire
 * PauseMusicReceiver at that time.
 */
public class TimerManager {

    /** MainActivity and RadiosFragment remove this same key. */
    private static final String SCHEDULED_TIME_KEY = TimerManager.class.getName() + ".scheduledTime";

    private final Context context;
    private final SharedPreferences preferences;
    private final AlarmManager alarmManager;

    private TimerManager(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /** All state lives in the preferences and AlarmManager, so each call may hand out a new manager. */
    public static TimerManager get(Context context) {
        return new TimerManager(context.getApplicationContext());
    }

    public void setTimer(int hours, int minutes) {
        long scheduledTime = System.currentTimeMillis() + (hours * 60L + minutes) * 60000L;
        preferences.edit().putLong(SCHEDULED_TIME_KEY, scheduledTime).commit();
        alarmManager.set(AlarmManager.RTC_WAKEUP, scheduledTime, pauseMusicIntent());
        CountdownNotifier.get(context).postNotification(new Date(scheduledTime));
    }

    /** Returns the end time of the running timer, or null when none is set. */
    public Date getScheduledTime() {
        if (!preferences.contains(SCHEDULED_TIME_KEY)) {
            return null;
        }
        return new Date(preferences.getLong(SCHEDULED_TIME_KEY, 0));
    }

    public void cancelTimer() {
        preferences.edit().remove(SCHEDULED_TIME_KEY).commit();
        alarmManager.cancel(pauseMusicIntent());
    }

    /**
     * Same intent, request code and flags as MainActivity.onDestroy builds, so its cancel() finds
     * this alarm.
     */
    private PendingIntent pauseMusicIntent() {
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT;
        Intent intent = new Intent(context, PauseMusicReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, flag);
    }
}
