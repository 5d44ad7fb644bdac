package radio.fm.web.tra.business.web;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class Utils {

    /**
     * Set when the user quits: MainActivity then finishes on resume instead of showing itself,
     * and does not start the background notification on stop. MainActivity.onDestroy clears it.
     */
    public static Boolean killApp = false;

    /**
     * Closes the app from a notification button or at the sleep timer's end: stops the playback
     * and alarm services, releases the recordings' player, removes the app's notifications and ends
     * its tasks. Ending the tasks destroys MainActivity, whose onDestroy stops and releases the
     * radio player.
     */
    public static void closeApp(Context context) {
        if (EnregistrementFragement.mediaPlayerEnregistrement != null) {
            EnregistrementFragement.mediaPlayerEnregistrement.release();
            EnregistrementFragement.mediaPlayerEnregistrement = null;
        }
        Context appContext = context.getApplicationContext();
        String packageName = Utils.class.getPackage().getName();
        appContext.stopService(new Intent().setClassName(appContext, packageName + ".ForegroundService"));
        appContext.stopService(new Intent().setClassName(appContext, packageName + ".AlarmStartService"));

        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
        // Only set when there are activities to end: MainActivity.onDestroy clears it again, while
        // with no task left nothing would, and the next launch would finish at once.
        if (!tasks.isEmpty()) {
            killApp = true;
        }
        for (ActivityManager.AppTask task : tasks) {
            task.finishAndRemoveTask();
        }
    }
}
