package radio.fm.web.tra.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;

import radio.fm.web.tra.business.web.AlarmStartService;
import radio.fm.web.tra.business.web.Rbase;
import radio.fm.web.tra.model.Alarm;

/**
 * Fired by AlarmManager when an alarm rings: shows the alarm notification, opens the app, whose
 * main screen then plays the alarm's radio, and sets the following alarm.
 */
public class AlarmAlertBroadcastReciever extends BroadcastReceiver {

    /**
     * True from the moment an alarm rings until the main screen has started the alarm's radio,
     * which sets it back to false.
     */
    public static Boolean startAlarm = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        startAlarm = true;

        if (Rbase.mcontext == null)
            Rbase.mcontext = context.getApplicationContext();
        long id = intent.getLongExtra(AlarmService.EXTRA_ALARM_ID, -1);
        for (Alarm alarm : Rbase.getAlarms()) {
            if (alarm.getId() == id && alarm.getVibrate()) {
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
            }
        }

        Intent startIntent = new Intent(context, AlarmStartService.class);
        startIntent.setAction("radio.action.startforeground");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(startIntent);
        } else {
            context.startService(startIntent);
        }

        // The launcher (the splash screen) leads to the main screen, which plays the radio of the
        // alarm ringing now while startAlarm is set.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);

        // Now is at or past the ringing alarm's time, so the next ring comes after it.
        AlarmService.setNextAlarm(context);
    }
}
