package radio.fm.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import radio.fm.web.ads.SplashBaseActivity;
import radio.fm.web.tra.business.web.KillNotificationsService;
import radio.fm.web.tra.business.web.SplashScreen;
import radio.maroc.direct.fm.web.R;

/** Runs the app as a user does: the launcher, its permission screens and the consent dialog. */
public final class AppRun {
    private AppRun() {}

    /** Lets the main looper run for the given time, as the clock moves, with background work let in. */
    public static void idleFor(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(0);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Sets a config value in the database's `applications`, as the server would; a first start reads it. */
    public static void config(String key, String value) {
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("applications").child(key)
                .updateChildren(java.util.Map.of("key", key, "value", value));
        idleFor(100);
    }

    private static ActivityController<SplashScreen> launched;

    /** Starts the launcher activity from the manifest. */
    public static ActivityController<SplashScreen> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric binds no service by itself: hand MainActivity's binding the service's own binder.
        Intent kill = new Intent(app, KillNotificationsService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(kill, kill.getComponent(),
                Robolectric.buildService(KillNotificationsService.class, kill).create().get().onBind(kill));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashBaseActivity.pref = null; // the app keeps the preferences of an earlier test's Application
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, intent).setup();
        launched = splash;
        idleFor(500);
        return splash;
    }

    /** Grants the overlay and the runtime permissions the splash asks for, as a user would. */
    public static void answerPermissions(SplashScreen splash) {
        Intent overlay = shadowOf(splash).peekNextStartedActivityForResult() == null ? null
                : shadowOf(splash).getNextStartedActivityForResult().intent;
        if (overlay != null) {
            ShadowSettings.setCanDrawOverlays(true);
            shadowOf(splash).receiveResult(overlay, Activity.RESULT_OK, null);
        }
        String[] asked = shadowOf(splash).getLastRequestedPermission() == null ? null
                : shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        if (asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            int[] granted = new int[asked.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(1234, asked, granted);
        }
        idleFor(1000);
    }

    /** Chooses personal ads in the consent dialog when it shows. */
    public static boolean answerConsent() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        View personal = dialog.findViewById(R.id.gdpr_personal);
        if (personal == null) {
            return false;
        }
        personal.performClick();
        idleFor(500);
        return true;
    }

    /** Builds the activity the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (started != null && (started.getComponent() == null || !cls.getName().equals(started.getComponent().getClassName()))) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (started == null) {
            return null;
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, started).setup();
        if (launched != null && launched.get() == from && from.isFinishing()) {
            launched.pause().stop().destroy(); // as the system ends a finished activity
        }
        idleFor(500);
        return controller;
    }
}
