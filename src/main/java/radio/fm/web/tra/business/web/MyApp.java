/*
 * Application class that wires up process-wide services once in onCreate: Firebase Analytics, a
 * static instance and main-thread Handler, native libraries, the hover theme, the GDPR logger, a
 * greenDAO session on radio-db, a chained crash handler and app-task tracking. Other code reaches
 * these through static getters, which return null before onCreate has run. It also builds
 * ExoPlayer data-source factories from the user agent set in onCreate. A single
 * foreground/background flag is kept, set by activityStarted and activityStopped.
 */
package radio.fm.web.tra.business.web;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.greenrobot.greendao.database.Database;

import radio.fm.web.ads.MyAppAds;
import radio.fm.web.tra.chat.NativeLoader;
import radio.fm.web.tra.gdpr.dialog.GDPR;
import radio.fm.web.tra.hover.AppStateTracker;
import radio.fm.web.tra.hover.Bus;
import radio.fm.web.tra.hover.HoverTheme;
import radio.fm.web.tra.hover.HoverThemeManager;
import radio.fm.web.tra.model.AppBaseData;
import radio.fm.web.tra.model.DaoMaster;
import radio.fm.web.tra.model.DaoSession;
import radio.maroc.direct.fm.web.R;

public class MyApp extends MyAppAds {
    public static volatile Handler applicationHandler = null;
    private static FirebaseAnalytics mFirebaseAnalytics;
    private DaoSession daoSession;
    /**
     * Holds only 0 or 1: activityStarted sets 1 and activityStopped sets 0, with no counting.
     */
    private static int stateCounter = 0;

    public static FirebaseAnalytics firebaseAnalyticstracker() {
        return mFirebaseAnalytics;
    }



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so that classes in secondary dex files can load on devices without
        // native multidex support.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        stateCounter = 0;
        userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Instance must be set before the next line, which reads it through getInstance(); in the
        // reverse order getInstance() would return null.
        Instance = this;
        applicationHandler = new Handler(MyApp.getInstance().getMainLooper());



        NativeLoader.initNativeLibs(MyApp.getInstance());

        setupTheme();

        GDPR.getInstance().init(this).initLogger(new GDPR.ILogger() {
            @Override
            public void debug(String tag, String message) {
                Log.d(String.format("GDPRDemo [%s]", tag), message);
            }

            @Override
            public void error(String tag, String message, Throwable e) {
                Log.e(String.format("GDPRDemo [%s]", tag), message, e);
            }
        });


        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
        // so stored data is lost on upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "radio-db");
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();


        // Wraps the process-wide handler. An exception reaches Crashlytics only when
        // IS_FIREBASE_CRASH_ACTIVATED is set, then goes on to the previous handler, which ends
        // the process.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if(AppBaseData.IS_FIREBASE_CRASH_ACTIVATED)
                    FirebaseCrashlytics.getInstance().recordException(e);
                // With no earlier handler the exception is only recorded, and only when recording
                // is switched on.
                if (previousHandler != null)
                    previousHandler.uncaughtException(t, e);
            }
        });

        setupAppStateTracking();
    }

    private static MyApp Instance = null;

    public static MyApp getInstance() {
        return Instance;
    }

    /**
     * Wraps the HTTP factory in DefaultDataSourceFactory, which also serves local file, asset and
     * content URIs and passes network URIs to the HTTP factory.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }



    /**
     * Only the last call decides: activityStarted, activityStarted, activityStopped leaves 0, so
     * this returns true.
     */
    public static boolean isApplicationOnBackground() {
        return stateCounter == 0;
    }

    public static void activityStarted() {
        stateCounter = 1;
    }

    public static void activityStopped() {
        stateCounter = 0;
    }

    private void setupTheme() {
        HoverTheme theme = new HoverTheme(
                ContextCompat.getColor(this, R.color.hover_accent), ContextCompat.getColor(this, R.color.hover_base)
        );
        HoverThemeManager.init(Bus.getInstance(), theme);
    }

    private void setupAppStateTracking() {
        ActivityManager activityManager = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
        AppStateTracker.init(this, Bus.getInstance());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getAppTasks needs Lollipop; only the first of this app's tasks is tracked, and
            // nothing is tracked when there is none.
            if (activityManager.getAppTasks().size() > 0) {
                AppStateTracker.getInstance().trackTask(activityManager.getAppTasks().get(0).getTaskInfo());
            }
        }
    }

    protected String userAgent;


    /**
     * Null until onCreate opens the database.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

}
