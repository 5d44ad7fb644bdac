/*
 * Posts and removes a single notification under a fixed id, so each new post replaces the one
 * shown before rather than adding another. postNotification builds it, on a channel from API 26
 * on, with the end time both as its text and as its when value; cancelNotification removes it.
 * get() wraps the application context, so any component may create a notifier.
 */
package radio.fm.web.tra.sleeptimer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

import java.util.Date;

import radio.fm.web.model.AppSpecificData;

/**
 * The ongoing notification of a running sleep timer: it shows the end time and, from API 24 on,
 * a chronometer counting down to it.
 */
public class CountdownNotifier {

    private static final String CHANNEL_ID = "sleeptimer";
    // ForegroundService and AlarmStartService use 101.
    private static final int NOTIFICATION_ID = 102;

    private final Context context;
    private final NotificationManager notificationManager;

    private CountdownNotifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static CountdownNotifier get(Context context) {
        return new CountdownNotifier(context.getApplicationContext());
    }

    public void postNotification(Date scheduledTime) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is allowed, so this runs on every post;
            // IMPORTANCE_LOW shows the notification without sound.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Sleep timer",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // setWhen with setShowWhen puts the end time in the notification's timestamp, and
        // setOngoing marks it as running for as long as the timer does.
        builder.setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                .setContentTitle(AppSpecificData.APP_NAME)
                .setContentText(DateFormat.getTimeFormat(context).format(scheduledTime))
                .setWhen(scheduledTime.getTime())
                .setShowWhen(true)
                .setOngoing(true);
        // Before API 24 a chronometer only counts up, so the end time alone is shown there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The chronometer counts down toward the when value set above, which is the timer's
            // end time.
            builder.setUsesChronometer(true).setChronometerCountDown(true);
        }
        // Posting with the same id updates the notification already shown, e.g. when the timer is
        // set again.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
