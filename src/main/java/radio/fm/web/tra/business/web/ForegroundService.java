/*
 * Keeps a playback notification in the foreground for a radio stream or a recording and routes its
 * buttons to whichever player is active. The start action rebuilds the notification from the
 * static state in MainActivity and RadiosFragment as it is at that moment (title, play or pause
 * icon) and calls startForeground with id 101. The stop action clears
 * MainActivity.isForgroundServiceStarted and stops the service. Each button broadcasts to one
 * nested receiver, which calls the matching method on radiosFragment when isRadioStarted is set,
 * otherwise on enregistrementFragement when isRecordStarted is set. Recording titles are mapped
 * back to a radio by searching SplashScreen.listRadio.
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

import java.io.File;

import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra.model.Radio;
import radio.maroc.direct.fm.web.R;

public class ForegroundService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is the restart that START_STICKY asks for after the process is killed; the
        // service stops rather than show a notification with no start request behind it.
        if (intent == null) {
            stopForeground(true);
            stopSelf();
            return START_STICKY;
        }

        if (intent.getAction() != null && intent.getAction().equals("radio.action.startforeground")) {
            Log.i("ForegroundService", "Received Start Foreground Intent ");
            Notification notification = buildNotification(intent);
            startForeground(101, notification);

        } else if (intent.getAction() != null && intent.getAction().equals("radio.action.stopforeground")) {
            Log.i("ForegroundService", "Received Stop Foreground Intent");
            // Cleared here and set in buildNotification, so within this class the flag stays true
            // from a start action until a stop action.
            MainActivity.isForgroundServiceStarted = false;
            stopForeground(true);
            stopSelf();

        }

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("ForegroundService", "In onDestroy");
    }

    public Notification buildNotification(Intent intent) {
        // Unlike the alarm notification, tapping the body opens MainActivity directly.
        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

        // From Android 12 (S) a PendingIntent needs an explicit mutability flag, hence
        // FLAG_IMMUTABLE; older versions use FLAG_ONE_SHOT, which lets each pending intent fire
        // only once.
        int pendingFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_ONE_SHOT);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, pendingFlags);


        int layoutRC = (AppSpecificData.LANGUAGE == 1) ? R.layout.notification_ar : R.layout.notification;
        RemoteViews views = new RemoteViews(getPackageName(), layoutRC);

        // Title precedence: empty by default, the radio's libelle when a radio is started, then
        // overwritten by the recording's title when a recording is started, so the recording wins
        // when both flags are set.
        String title = "";
        if (MainActivity.isRadioStarted && RadiosFragment.defaultRadio != null && RadiosFragment.defaultRadio.getLibelle() != null) {
            title = RadiosFragment.defaultRadio.getLibelle();
        }
        if (MainActivity.isRecordStarted && MainActivity.enregistrementFragement != null && MainActivity.enregistrementFragement.selectedPath != null) {
            String filename = "";
            try {
                File selectedFile = new File(MainActivity.enregistrementFragement.selectedPath);
                // Recording file names start with the radio reference followed by "_<digits>"
                filename = selectedFile.getName().split("_\\d")[0];
                // Example: a file named abc_12.mp3 splits to abc, which is looked up as a radio
                // reference; a name with no underscore followed by a digit, such as abc.mp3, stays
                // whole and, when no reference equals it, becomes abc once .mp3 is removed.
                Radio radio = getRadioByReferenceName(filename);
                if (radio != null) {
                    title = radio.getLibelle();
                } else {
                    title = filename.replace(".mp3", "");
                }
            } catch (Exception e) {
                // Any exception in the lookup, including a null SplashScreen.listRadio, falls back
                // to the file name without its .mp3 suffix.
                title = (new File(MainActivity.enregistrementFragement.selectedPath).getName() != null) ? new File(MainActivity.enregistrementFragement.selectedPath).getName().replace(".mp3", "") : "";
            }

        }
        views.setTextViewText(R.id.radios_text, title);
        views.setTextViewText(R.id.app_name, AppSpecificData.APP_NAME);

        // Radio state is checked first. A paused radio shows the play icon, otherwise pause; for a
        // recording the pause icon appears only while its MediaPlayer is playing. With neither
        // flag set the icon stays as the layout defines it.
        if (MainActivity.isRadioStarted) {
            if (RadiosFragment.defaultRadio != null && RadiosFragment.isPauseClicked) {
                views.setImageViewResource(R.id.play_pause, R.drawable.tra_square_play);
            } else {
                views.setImageViewResource(R.id.play_pause, R.drawable.tra_square_pause);
            }
        } else if (MainActivity.isRecordStarted) {
            if ((MainActivity.enregistrementFragement != null) && (EnregistrementFragement.mediaPlayerEnregistrement != null) && EnregistrementFragement.mediaPlayerEnregistrement.isPlaying()) {
                views.setImageViewResource(R.id.play_pause, R.drawable.tra_square_pause);
            } else {
                views.setImageViewResource(R.id.play_pause, R.drawable.tra_square_play);
            }
        }

        Intent playIntent = new Intent(this, NotificationPlayButtonHandler.class);
        playIntent.putExtra("action", "togglePause");
        pendingFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT);
        // All four button broadcasts share request code 0, but each targets a different receiver
        // class, so they stay distinct PendingIntents.
        PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(this, 0, playIntent, pendingFlags);
        views.setOnClickPendingIntent(R.id.layout_play_pause, pendingPlayIntent);

        Intent intentNext = new Intent(this, NotificationSkipButtonHandler.class);
        intentNext.putExtra("action", "skip");
        pendingFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT);
        PendingIntent pendingIntentNext = PendingIntent.getBroadcast(this, 0, intentNext,pendingFlags);
        views.setOnClickPendingIntent(R.id.layout_next, pendingIntentNext);

        Intent intentPrevious = new Intent(this, NotificationPrevButtonHandler.class);
        intentPrevious.putExtra("action", "prev");
        pendingFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT);
        PendingIntent pendingIntentPrevious = PendingIntent.getBroadcast(this, 0, intentPrevious, pendingFlags);
        views.setOnClickPendingIntent(R.id.layout_previous, pendingIntentPrevious);

        Intent intentClose = new Intent(this, NotificationCloseButtonHandler.class);
        intentClose.putExtra("action", "close");
        pendingFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.FLAG_IMMUTABLE :
                PendingIntent.FLAG_ONE_SHOT);
        PendingIntent pendingIntentClose = PendingIntent.getBroadcast(this, 0, intentClose, pendingFlags);
        views.setOnClickPendingIntent(R.id.layout_exit, pendingIntentClose);


        Notification notification;
        int smallIcon = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ? radio.fm.web.tra.model.R.drawable.logo_app : R.drawable.logo_app_white;
        // The channel id is AppSpecificData.APP_NAME, the same one AlarmStartService creates, so
        // both notifications share its settings; LOW importance means the notification makes no
        // sound.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            NotificationChannel channel;
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            channel = new NotificationChannel(AppSpecificData.APP_NAME, AppSpecificData.APP_NAME, NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            nm.createNotificationChannel(channel);

            // The delete intent reuses the close broadcast, so dismissing the notification closes
            // the app just like the exit button.
            notification = new androidx.core.app.NotificationCompat.Builder(this, AppSpecificData.APP_NAME)
                    .setTicker(AppSpecificData.APP_NAME)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setDeleteIntent(pendingIntentClose)
                    .setSmallIcon(smallIcon)
                    .setContent(views)
                    .setOngoing(true).build();
        } else {
            notification = new androidx.core.app.NotificationCompat.Builder(this)
                    .setTicker(AppSpecificData.APP_NAME)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setDeleteIntent(pendingIntentClose)
                    .setSmallIcon(smallIcon)
                    .setContent(views)
                    .setOngoing(true).build();
        }
        // Marks the service as started each time a notification is built; the stop branch of
        // onStartCommand is what clears it.
        MainActivity.isForgroundServiceStarted = true;
        return notification;
    }

    /**
     * Only calls Utils.closeApp; unlike the alarm version it does not release the radio player
     * first.
     */
    public static class NotificationCloseButtonHandler extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Utils.closeApp(context);
        }
    }

    /**
     * Radio takes precedence: when both flags are set only radiosFragment is toggled. When neither
     * applies, or the fragment is null, the tap does nothing.
     */
    public static class NotificationPlayButtonHandler extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (MainActivity.isRadioStarted && MainActivity.radiosFragment != null) {
                MainActivity.radiosFragment.playPause();
                return;
            }

            if (MainActivity.isRecordStarted && MainActivity.enregistrementFragement != null) {
                MainActivity.enregistrementFragement.playPause();
                return;
            }

        }
    }

    /**
     * Same precedence as the play button: the radio list is advanced when a radio is started,
     * otherwise the recordings fragment.
     */
    public static class NotificationSkipButtonHandler extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (MainActivity.isRadioStarted && MainActivity.radiosFragment != null) {
                MainActivity.radiosFragment.nextRadio();
                return;
            }

            if (MainActivity.isRecordStarted && MainActivity.enregistrementFragement != null) {
                MainActivity.enregistrementFragement.nextRadio();
                return;
            }

        }
    }

    /**
     * Mirrors the skip handler, stepping backwards with previousRadio().
     */
    public static class NotificationPrevButtonHandler extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (MainActivity.isRadioStarted && MainActivity.radiosFragment != null) {
                MainActivity.radiosFragment.previousRadio();
                return;
            }

            if (MainActivity.isRecordStarted && MainActivity.enregistrementFragement != null) {
                MainActivity.enregistrementFragement.previousRadio();
                return;
            }

        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case of bound services.
        return null;
    }


    /**
     * Linear scan that returns the first radio whose reference equals the argument, or null.
     * Because equals is called on the argument, radios with a null reference are skipped, but a
     * null argument or list throws.
     */
    public Radio getRadioByReferenceName(String reference) {
        for (Radio radio : SplashScreen.listRadio) {
            if (reference.equals(radio.getReference())) {
                return radio;
            }
        }
        return null;
    }

}
