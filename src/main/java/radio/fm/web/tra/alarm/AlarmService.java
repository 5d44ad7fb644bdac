package radio.fm.web.tra.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import radio.fm.web.tra.business.web.Rbase;
import radio.fm.web.tra.model.Alarm;

/**
 * Sets the system alarm for the next active alarm of the local database, then stops. Used before
 * Android O; AlarmJobService does the same from O on.
 */
public class AlarmService extends Service {

    /** The id of the alarm that fires, in the intent AlarmAlertBroadcastReciever receives. */
    static final String EXTRA_ALARM_ID = "alarm_id";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setNextAlarm(this);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sets AlarmManager to fire AlarmAlertBroadcastReciever at the time of the active alarm that
     * rings first, replacing any earlier setting, or cancels it when no alarm is active.
     */
    static void setNextAlarm(Context context) {
        if (Rbase.mcontext == null)
            Rbase.mcontext = context.getApplicationContext();
        Alarm alarm = Alarm.getNextAlarm(Rbase.getAlarms());

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmAlertBroadcastReciever.class);
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT;
        if (alarm == null) {
            // Extras don't count when intents are compared, so this matches the one set below.
            alarmManager.cancel(PendingIntent.getBroadcast(context, 0, intent, flag));
            return;
        }
        intent.putExtra(EXTRA_ALARM_ID, alarm.getId());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flag);
        // An alarm clock rings at its exact time, even in doze.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(alarm.getAlarmTime().getTimeInMillis(), null), pendingIntent);
    }
}
