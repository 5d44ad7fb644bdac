/*
 * Shows the alarm notification from a foreground service and gives its two buttons their actions.
 * A start action builds the notification through buildNotification, which also sets the shared
 * fromAlarm flag and refreshes MainActivity.radiosFragment, then calls startForeground. A stop
 * action, or a null restart intent, leaves the foreground state and stops the service.
 * NotificationCloseButtonHandler releases the player and closes the app, while
 * NotificationOpenAlarmHandler stops this service, releases the player, clears fromAlarm and opens
 * SplashScreen. The notification channel is the one ForegroundService also creates, keyed by
 * AppSpecificData.APP_NAME.
 */
package radio.fm.web.tra.business.web;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import radio.fm.web.model.AppSpecificData;
import radio.maroc.direct.fm.web.R;

public class AlarmStartService extends Service {

    /**
     * Set to true in buildNotification just before radiosFragment.onResume() is called, and set
     * back to false only by NotificationOpenAlarmHandler; being static, it outlives any one
     * service instance.
     */
    public static Boolean fromAlarm = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system restarts a killed service by calling this with a null
        // intent; there is no alarm request behind such a call, so the service stops itself.
        if (intent == null) {
            stopForeground(true);
            stopSelf();
            return START_STICKY;
        }

        // Actions are matched by exact string; an intent with any other action, or none, changes
        // nothing and only returns START_STICKY.
        if (intent.getAction() != null && intent.getAction().equals("radio.action.startforeground")) {
            Log.i("AlarmService", "Received Start Foreground Intent ");
            Notification notification = buildNotification(intent);
            // ForegroundService uses the same id 101, so the two notifications share one slot.
            // NotificationOpenAlarmHandler removes it by stopping this service.
            startForeground(101, notification);

        } else if (intent.getAction() != null && intent.getAction().equals("radio.action.stopforeground")) {
            Log.i("AlarmService", "Received Stop Foreground Intent");
            stopForeground(true);
            stopSelf();

        }

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("AlarmService", "In onDestroy");
    }

    /**
     * Builds the RemoteViews notification and, as side effects, sets fromAlarm and calls
     * radiosFragment.onResume(), so every call changes app state as well as returning a
     * notification.
     */
    public Notification buildNotification(Intent intent) {
        Intent notificationIntent = new Intent(getApplicationContext(), SplashScreen.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

        // From Android 12 (S) a PendingIntent needs an explicit mutability flag, so FLAG_IMMUTABLE
        // is used there; older versions get FLAG_ONE_SHOT, which lets each pending intent fire
        // only once.
        int pendingFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_ONE_SHOT);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, pendingFlags);

        // LANGUAGE 1 picks the _ar layout and every other value the default one; both layouts need
        // the radios_text, app_name, layout_alarm_exit and layout_alarm_image views set below.
        int layoutRC = (AppSpecificData.LANGUAGE == 1) ? R.layout.notification_alarm_ar :
                R.layout.notification_alarm;
        RemoteViews views = new RemoteViews(getPackageName(),layoutRC );

        String title = "Alarm";
        views.setTextViewText(R.id.radios_text,title );
        views.setTextViewText(R.id.app_name,AppSpecificData.APP_NAME );

        fromAlarm = true;
        if (MainActivity.radiosFragment != null)
            MainActivity.radiosFragment.onResume();

        Intent intentClose = new Intent(this, NotificationCloseButtonHandler.class);
        intentClose.putExtra("action", "close");
        pendingFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT);
        // Both broadcasts use request code 0, but they name different receiver classes, so Android
        // keeps them as separate PendingIntents and neither replaces the other.
        PendingIntent pendingIntentClose = PendingIntent.getBroadcast(this, 0, intentClose,pendingFlags);
        views.setOnClickPendingIntent(R.id.layout_alarm_exit, pendingIntentClose);

        Intent intentOpen = new Intent(this, NotificationOpenAlarmHandler.class);
        intentOpen.putExtra("action", "open");
        pendingFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.FLAG_IMMUTABLE :
                PendingIntent.FLAG_ONE_SHOT);
        PendingIntent pendingIntentOpen = PendingIntent.getBroadcast(this, 0, intentOpen, pendingFlags);
        views.setOnClickPendingIntent(R.id.layout_alarm_image, pendingIntentOpen);



        Notification notification;
        int smallIcon = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ? radio.fm.web.tra.model.R.drawable.logo_app : R.drawable.logo_app_white;
        // Channels exist from API 26 (O), the first level above N_MR1. Creating a channel whose id
        // already exists does not reset settings the user changed, so repeating this on each start
        // leaves the channel as it was.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            NotificationChannel channel ;
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            channel = new NotificationChannel(AppSpecificData.APP_NAME, AppSpecificData.APP_NAME, NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            nm.createNotificationChannel(channel);

            // Dismissing the notification sends the same close broadcast as the exit button, and
            // tapping its body opens SplashScreen through pendingIntent.
            notification = new androidx.core.app.NotificationCompat.Builder(this,AppSpecificData.APP_NAME )
                    .setTicker(AppSpecificData.APP_NAME )
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setDeleteIntent(pendingIntentClose)
                    .setSmallIcon(smallIcon)
                    .setContent(views)
                    .setOngoing(true).build();
        }else{
            notification = new androidx.core.app.NotificationCompat.Builder(this)
                    .setTicker(AppSpecificData.APP_NAME )
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setDeleteIntent(pendingIntentClose)
                    .setSmallIcon(smallIcon)
                    .setContent(views)
                    .setOngoing(true).build();
        }

        return notification;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case of bound services.
        return null;
    }

    /**
     * Releases the player first, then closes the app through Utils.closeApp; when radiosFragment
     * is null only the close runs.
     */
    public static class NotificationCloseButtonHandler extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MainActivity.radiosFragment != null)
                MainActivity.radiosFragment.releasePlayer();

            Utils.closeApp(context);
        }
    }

    public static class NotificationOpenAlarmHandler extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A foreground service's notification goes only with its foreground state, so the
            // service is stopped, which removes the alarm notification.
            context.stopService(new Intent(context, AlarmStartService.class));

            if (MainActivity.radiosFragment != null)
                MainActivity.radiosFragment.releasePlayer();


            fromAlarm = false;

            // Same launcher intent as the notification's content intent; FLAG_ACTIVITY_NEW_TASK is
            // required because a BroadcastReceiver's context is not an activity.
            Intent notificationIntent = new Intent(context, SplashScreen.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            context.startActivity(notificationIntent);
        }

    }

}
