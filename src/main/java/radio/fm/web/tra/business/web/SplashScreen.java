/*
 * Runs the startup screen. It first asks for the overlay and runtime permissions. It then loads
 * radio, application-setting and language data, either from the local Rbase store or, when the
 * remote "versions" node in Firebase Realtime Database differs from the version numbers kept in
 * shared preferences, by downloading the matching nodes into Rbase first. Each loader, the chat
 * sign-in callback, the timeout handler and the jump methods all call startMainActivity. That gate
 * passes only when all three data flags are set, sign-in has resolved and isJump is true; it then
 * stores the new version numbers and moves on. A connectivity receiver and a retry dialog rerun
 * sign-in and the version check when the network returns, while a timer drives a wave-shaped
 * progress view.
 */
package radio.fm.web.tra.business.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import radio.fm.web.ads.AdsSpecificData;
import radio.fm.web.ads.SplashBaseActivity;
import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra.SweetAlert.SweetAlertDialog;
import radio.fm.web.tra.alarm.AlarmAlertBroadcastReciever;
import radio.fm.web.tra.chat.User;
import radio.fm.web.tra.dialog.DatePickerDialog;
import radio.fm.web.tra.loading.WaveLoadingView;
import radio.fm.web.tra.model.AppBaseData;
import radio.fm.web.tra.model.Application;
import radio.fm.web.tra.model.Language;
import radio.fm.web.tra.model.Radio;
import radio.fm.web.tra.model.RadioIcon;
import radio.fm.web.tra.model.Versions;
import radio.fm.web.tra.sleeptimer.CountdownNotifier;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

public class SplashScreen extends SplashBaseActivity {

    /**
     * Radios that pass the visibility filter in loadRadioFromLocal, sorted by position. Static so
     * that static helpers such as getRadioByReferenceName can search them without an instance.
     */
    public static List<Radio> listRadio = new ArrayList<>();
    public static List<Radio> listRadioPopulaire = new ArrayList<>();
    public static List<Radio> listRadioLocal = new ArrayList<>();
    public static List<Radio> listRadioPartage = new ArrayList<>();
    /**
     * Application settings as key/value pairs copied from Rbase. Entries are added or overwritten
     * on each load, are never cleared in this class, and are handed to
     * AppSpecificData.changeSpecifiqueProperties.
     */
    public static Properties prop = new Properties();
    /**
     * One Properties object per value column of a Language row (value1 to value4), all keyed by
     * the row's key and passed together to Keys.changeLanguageProperties.
     */
    public static Properties languageProp1 = new Properties();
    public static Properties languageProp2 = new Properties();
    public static Properties languageProp3 = new Properties();
    public static Properties languageProp4 = new Properties();
    public static String appName = "";
    /**
     * Set by checkConnexion when the network is found down. The receiver reads it to know that
     * sign-in and the version check must be rerun once the network is back.
     */
    public static Boolean isConnectionDisabled = false;
    /**
     * Set when the user quits from the no-connection dialog; isSplashAdAuthorized then refuses the
     * splash ad.
     */
    public static Boolean killapp = false;
    /**
     * startMainActivity treats either isAuthSuccess or isAuthFailed being true as "sign-in
     * resolved"; connectToChat sets one of them on every path.
     */
    public static Boolean isAuthSuccess = false;
    public static Boolean isAuthFailed = false;
    public static Boolean isDisconnected = false;
    /**
     * Part of the startMainActivity gate. It starts true and is set true again by jump, jump2 and
     * the timeout handler.
     */
    public static Boolean isJump = true;
    public static Boolean isMainActivityOpened = false;
    public static Boolean loadNewVersion = false;
    public static DatabaseReference mDatabase;
    public static FirebaseAuth mAuth;
    public static Versions versions;
    public static TextView loadingText;
    /**
     * Reset to 0 in onCreate and compared with AppBaseData.LIMIT_SHOWN_SPLASH_AD in
     * isSplashAdAuthorized.
     */
    public static Integer countShownOpenAds = 0;
    public static Boolean reloadAds = false;
    /**
     * Checked one by one in checkPerms. If any entry is denied, the whole array is requested at
     * once under request code 1234.
     */
    public static final String[] ALL_PERMISSIONS = {
            android.Manifest.permission.SYSTEM_ALERT_WINDOW,
            android.Manifest.permission.VIBRATE,
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.WAKE_LOCK,
            android.Manifest.permission.RECEIVE_BOOT_COMPLETED
    };
    /**
     * True while the overlay settings screen opened by checkDrawOverlayPerms is pending;
     * onActivityResult clears it.
     */
    public static Boolean requestForDrawOverlay = false;
    /**
     * Registered in startApp through initNetworkListener and unregistered in onDestroy.
     */
    public NetworkChangeReceiver receiver;
    public SweetAlertDialog alertDialog;
    String sql = "";
    Boolean isRadioExist = false;
    Boolean isApplicationDataExist = false;
    Boolean isDataLanguageExist = false;
    String dataBaseVersion = null;
    String newVersion = null;
    Boolean pass = false;
    String email;
    String password;
    /**
     * Version numbers of the data held in Rbase, read from preferences. -2 is the default for
     * nothing stored, -1 marks data loaded from the bundled base, and null forces a download. Each
     * downloader's branch also sets its own value to null so that startMainActivity stores the new
     * number afterwards.
     */
    Long dataBaseVersionRadios = null;
    Long dataBaseVersionRadiosIcons = null;
    Long dataBaseVersionLanguages = null;
    Long dataBaseVersionApplications = null;
    /**
     * Version numbers reported by the remote versions node, or -1 after the fallback to bundled
     * data. startMainActivity persists each non-null one.
     */
    Long newVersionApplication = null;
    Long newVersionLanguage = null;
    Long newVersionRadio = null;
    Long newVersionRadioIcon = null;
    /**
     * Start and end of the current progress run. Once the clock passes dateFin, the wave is forced
     * to 100.
     */
    Date dateDebut;
    Date dateFin;
    Date dateSystem;
    /**
     * Five increments, one picked at random on each timer tick. setTab1 or setTab2 fills them
     * before the timer starts.
     */
    Integer progressSteps[] = new Integer[5];
    /**
     * Forces a pass through startMainActivity when a message arrives before the main activity has
     * opened. Each such forced exit is counted in the countTimeOut preference, which makes
     * isSplashAdAuthorized refuse the ad once the count exceeds AdsSpecificData.MAX_TIMEOUT.
     * Returning false leaves the message unhandled, so the Handler's own handleMessage still runs.
     */
    public Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!isMainActivityOpened) {
                int countTimeOut = pref.getInt("countTimeOut", 0);
                countTimeOut++;
                edit.putInt("countTimeOut", countTimeOut);
                edit.commit();
                isJump = true;
                startMainActivity();
            }
            return false;
        }
    });
    private WaveLoadingView mWaveLoadingView;
    /**
     * Set by onStop and by jump, and cleared by onRestart. It keeps jump from calling
     * startMainActivity more than once per restart.
     */
    private boolean hasPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout depends on which ad network is in use.
        if (AdsSpecificData.isAdmob()) {
            setContentView(R.layout.activity_startup_ad);
        } else {
            setContentView(R.layout.activity_startup_hw);
        }
        // These statics outlive the activity, so each launch resets them before any loader can
        // reach startMainActivity.
        loadNewVersion = false;
        countShownOpenAds = 0;
        isMainActivityOpened = false;
        isMainActivityStarted = false;
        findViewById(R.id.mini_splash).setBackgroundColor(MainActivity.THEME1_BACKGROUND);
        ((TextView) findViewById(R.id.name)).setTextColor(MainActivity.THEME1_FORGROUND);
        ((TextView) findViewById(R.id.name)).setText(getResources().getString(R.string.app_name));
        // An instance already stored in activity is kept rather than replaced.
        if (activity == null) {
            activity = this;
        }
        initSharedPreference();
        isRequestLocationInEeaOrUnknown = pref.getBoolean("isRequestLocationInEeaOrUnknown", false);
        consentInformationSelected = pref.getBoolean("consentInformationSelected", false);
        Boolean askForPermission = pref.getBoolean("askForPermission", false);
        isAuthSuccess = false;

        AdsSpecificData.addTestDevice();

        // Above API 28 the overlay permission comes first: without it the settings screen opens,
        // and onActivityResult resumes with checkPerms. Otherwise the askForPermission preference,
        // which is recorded after the first permission result, decides between asking again and
        // starting at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

            if (!isSystemAlertPermissionGranted(SplashScreen.this)) {

                checkDrawOverlayPerms();
            } else if (!askForPermission)

                checkPerms();

            else {

                startApp();

            }

        } else {

            // On API 28 and below only the runtime permissions are checked, and only until the
            // first result has been recorded.
            if (askForPermission == false) {

                checkPerms();

            } else {

                startApp();

            }
        }

    }

    /**
     * Decides whether the splash ad may show. Each call raises countOpenApp while it is at most
     * 100, so the count stops at 101. A high timeout count, a running alarm, a quit request,
     * AppBaseData.SHOW_SPLASH_AD_ONLY_ONES or the shown-ad limit each refuse the ad. Otherwise the
     * ad is allowed once countOpenApp reaches AppBaseData.FREQUENCE_TO_SHOW_SPLASH_AD, provided
     * overlays are allowed, the API is 28 or lower, or the main activity is open. Example: with a
     * frequency of 3 and all other checks passing, calls on a fresh install return false, false,
     * true.
     */
    public static Boolean isSplashAdAuthorized(Context activity) {
        initSharedPreference();
        if (AdsSpecificData.SHOW_SPLASH_AD) {
            Integer countOpenApp = pref.getInt("countOpenApp", 0);
            Integer countTimeOut = pref.getInt("countTimeOut", 0);
            if (countOpenApp <= 100) {
                countOpenApp++;
                edit.putInt("countOpenApp", countOpenApp);
                edit.commit();
            }
            if (countTimeOut > AdsSpecificData.MAX_TIMEOUT) {
                return false;
            }
            if (AlarmAlertBroadcastReciever.startAlarm != null && AlarmAlertBroadcastReciever.startAlarm) {
                return false;
            }
            if (killapp) {
                return false;
            }
            if (Utils.killApp) {
                return false;
            }
            if (AppBaseData.SHOW_SPLASH_AD_ONLY_ONES) {
                return false;
            }
            // The ad is refused only after countShownOpenAds exceeds the limit. With a limit of 2,
            // the values 0, 1 and 2 still pass.
            if (countShownOpenAds > AppBaseData.LIMIT_SHOWN_SPLASH_AD) {
                return false;
            }
            if (isSystemAlertPermissionGranted(activity) || Build.VERSION.SDK_INT <= Build.VERSION_CODES.P || isMainActivityOpened) {
                if (countOpenApp >= AppBaseData.FREQUENCE_TO_SHOW_SPLASH_AD) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the system overlay-permission screen for this package under request code 1235. It does
     * nothing on API 22 and below, or when overlays are already allowed.
     */
    public void checkDrawOverlayPerms() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!Settings.canDrawOverlays(this)) {
                requestForDrawOverlay = true;
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1235);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops a pending timeout so that a stopped splash does not force the main activity.
        // hasPaused tells jump that a restart may call the gate again.
        timeoutHandler.removeMessages(1001);
        hasPaused = true;
    }

    /**
     * Fills the radio lists from Rbase, marks radios as ready and tries the gate. Called by the
     * version check, the radio download and the icon download.
     */
    public void loadRadioFromLocalBase() {
        loadRadioFromLocal();
        isRadioExist = true;
        startMainActivity();
    }

    /**
     * Copies every application row from Rbase into prop, applies the rows together with the stored
     * email, marks application data as ready and tries the gate.
     */
    public void loadApplicationFromLocalBase() {
        List<Application> listApp = Rbase.getListApplication();
        for (Application app : listApp) {
            prop.put(app.getKey(), app.getValue());
        }
        AppSpecificData.changeSpecifiqueProperties(prop, pref.getString("email", ""));
        isApplicationDataExist = true;
        startMainActivity();
    }

    public void loadLanguageFromLocalBase() {
        List<Language> listApp = Rbase.getListLanguage();
        for (Language app : listApp) {
            // Properties is a Hashtable, which throws NullPointerException on a null key or value.
            // Each column is therefore added only when both the key and the value are present.
            if (app.getKey() != null && app.getValue1() != null) {
                languageProp1.put(app.getKey(), app.getValue1());
            }
            if (app.getKey() != null && app.getValue2() != null) {
                languageProp2.put(app.getKey(), app.getValue2());
            }
            if (app.getKey() != null && app.getValue3() != null) {
                languageProp3.put(app.getKey(), app.getValue3());
            }
            if (app.getKey() != null && app.getValue4() != null) {
                languageProp4.put(app.getKey(), app.getValue4());
            }
        }
        isDataLanguageExist = true;
        Keys.changeLanguageProperties(languageProp1, languageProp2, languageProp3, languageProp4);
        startMainActivity();
    }

    /**
     * Rebuilds the static lists from scratch. Hidden radios are kept only for authorized users.
     * Example: a visible radio of type AppBaseData.RADIO_PARTAGE goes into listRadio and
     * listRadioLocal; a visible radio of any other type goes into listRadio and
     * listRadioPopulaire. Every list is then sorted by ascending position.
     */
    public void loadRadioFromLocal() {
        listRadio = new ArrayList<>();
        listRadioPopulaire = new ArrayList<>();
        listRadioPartage = new ArrayList<>();
        listRadioLocal = new ArrayList<>();
        List<Radio> listRadioParam = Rbase.getListRadio();
        for (Radio radio : listRadioParam) {
            if (radio.isRadioVisible() || AdsSpecificData.IS_USER_AUTHORIZED) {
                listRadio.add(radio);
                if (AppBaseData.RADIO_LOCAL.equals(radio.getTypeRadio()) || AppBaseData.RADIO_PARTAGE.equals(radio.getTypeRadio()))
                    listRadioLocal.add(radio);
                else listRadioPopulaire.add(radio);
            }
        }
        // Reports the local source as an analytics event each time the lists are rebuilt.
        sendInfo("Source Data : Local", "Source Data : Local", "Source Data : Local");

        // sort
        Collections.sort(listRadioLocal, new Comparator<Radio>() {
            public int compare(Radio s1, Radio s2) {
                return s1.getPosRad().compareTo(s2.getPosRad());
            }
        });
        Collections.sort(listRadioPopulaire, new Comparator<Radio>() {
            public int compare(Radio s1, Radio s2) {
                return s1.getPosRad().compareTo(s2.getPosRad());
            }
        });
        Collections.sort(listRadioPartage, new Comparator<Radio>() {
            public int compare(Radio s1, Radio s2) {
                return s1.getPosRad().compareTo(s2.getPosRad());
            }
        });
        Collections.sort(listRadio, new Comparator<Radio>() {
            public int compare(Radio s1, Radio s2) {
                return s1.getPosRad().compareTo(s2.getPosRad());
            }
        });
    }

    /**
     * Acts on a lost network only once startApp has built the dialog. The dialog is rebuilt rather
     * than reused, so that a title, type or buttons changed by an earlier retry are reset.
     */
    public void checkConnexion() {

        if (!isNetworkAvailable() && this.alertDialog != null) {

            isConnectionDisabled = true;
            if (!isFinishing()) {
                if (this.alertDialog.isShowing()) {

                    this.alertDialog.dismiss();
                }
            }

            initSwitDialogueNetwork();

            this.alertDialog.show();


        } else {

            // With the network present, any open warning is closed.
            if (alertDialog != null) {

                this.alertDialog.dismiss();
            }
        }

    }

    /**
     * Builds, without showing it, the warning dialog for a missing connection. Quit sets killapp
     * and closes this activity. Retry checks the network again: still offline, the dialog turns
     * into an error that keeps the quit button; online, it restarts sign-in and the version check
     * and turns into a success message with its listeners cleared.
     */
    public void initSwitDialogueNetwork() {

        this.alertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(Keys.PAS_CONNEXION)
                .setContentText(Keys.VERIFIER_CONNEXION).setCancelText(Keys.QUITER).setConfirmText(Keys.REESSAYER).showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        killapp = true;
                        finish();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        if (!isNetworkAvailable()) {

                            dialog.setTitleText(Keys.PAS_CONNEXION + " !").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    killapp = true;
                                    finish();
                                }
                            }).changeAlertType(SweetAlertDialog.ERROR_TYPE);

                        } else {
                            connectToChat();
                            getFirebaseVersions();
                            dialog.setTitleText(Keys.CONNEXION_ETABLIE).setContentText("").setConfirmText("OK").showCancelButton(false).setCancelClickListener(null).setConfirmClickListener(null).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        }
                    }
                });

    }

    protected void onDestroy() {

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and the empty catch absorbs it. Clearing the field keeps a second unregister
        // from being attempted.
        super.onDestroy();
        try {
            if (receiver != null) {

                unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception ex) {
        }
        if (alertDialog != null) {

            alertDialog.dismiss();
        }
        if (datePickerDialog != null) {

            datePickerDialog.dismiss();
        }
        // Cancelling the timer stops ticks that would otherwise keep updating views after the
        // activity is gone.
        if (timerRadioIndisponible != null) {
            timerRadioIndisponible.cancel();
        }

        CountdownNotifier.get(this).cancelNotification();

    }

    /**
     * Listens for connectivity broadcasts for the life of the activity; onDestroy unregisters it.
     */
    public void initNetworkListener() {

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        this.receiver = new NetworkChangeReceiver();
        registerReceiver(this.receiver, intentFilter);
    }

    /**
     * Overlays need an explicit grant only from API 23; earlier versions always report granted.
     */
    public static boolean isSystemAlertPermissionGranted(Context context) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from the overlay settings screen continues with the runtime permissions,
            // whatever the user chose there.
            case 1235:
                requestForDrawOverlay = false;
                checkPerms();
                break;
        }
    }

    /**
     * Main startup sequence once permissions are settled. It prepares the version label, the
     * network listener, the dialog and the Firebase handles, opens Rbase and reads the stored
     * versions. It then either shows the no-connection dialog or begins sign-in and the version
     * check. Rbase.init must run before getFirebaseVersions, because every loader reads or writes
     * Rbase.
     */
    public void startApp() {

        ((TextView) findViewById(R.id.version_text)).setText(getVersionName());
        initNetworkListener();
        email = getResources().getString(R.string.email);
        password = getResources().getString(R.string.password);
        appName = AppSpecificData.APP_NAME;
        initSwitDialogueNetwork();
        mDatabase = FirebaseDatabase.getInstance().getReference();
        mAuth = FirebaseAuth.getInstance();

        Rbase.init(getApplicationContext());

        dataBaseVersionRadios = pref.getLong("dataBaseVersionRadios", -2);
        dataBaseVersionRadiosIcons = pref.getLong("dataBaseVersionRadiosIcons", -2);
        dataBaseVersionLanguages = pref.getLong("dataBaseVersionLanguages", -2);
        dataBaseVersionApplications = pref.getLong("dataBaseVersionApplications", -2);
        // init database to force refresh
        if (pref.getString("initDatabaseGreen4", "true").equals("true")) {
            // The flag defaults to "true", so the first launch after install or after cleared data
            // downloads everything. It is then stored as "false".
            dataBaseVersionRadios = null;
            dataBaseVersionRadiosIcons = null;
            dataBaseVersionLanguages = null;
            dataBaseVersionApplications = null;
        }
        edit.putString("initDatabaseGreen4", "false");
        edit.commit();
        listRadio = new ArrayList<>();

        checkUser();
        // Without a network only the dialog is shown. The retry button or the receiver starts
        // sign-in and the version check later.
        if (!isNetworkAvailable()) {

            if (this.alertDialog != null) {

                this.alertDialog.dismiss();
            }
            initSwitDialogueNetwork();
            this.alertDialog.show();

        } else {
            connectToChat();
            // Authorized users always download fresh data, which also brings in radios hidden from
            // other users.
            if (AdsSpecificData.IS_USER_AUTHORIZED) {
                dataBaseVersionRadios = null;
                dataBaseVersionRadiosIcons = null;
                dataBaseVersionLanguages = null;
                dataBaseVersionApplications = null;
            }

            getFirebaseVersions();
        }
    }

    /**
     * Stores a users/<uid> record holding the name part of the email and the email itself.
     */
    private void onAuthSuccess(FirebaseUser user) {

        String username = usernameFromEmail(user.getEmail());

        // Write new user
        writeNewUser(user.getUid(), username, user.getEmail());
    }

    private void writeNewUser(String userId, String name, String email) {

        User user = new User(name, email);

        mDatabase.child("users").child(userId).setValue(user);
    }

    /**
     * Returns the text before the first "@", or the whole string when there is no "@". An input
     * that starts with "@" gives an empty name.
     */
    private String usernameFromEmail(String email) {
        if (email.contains("@")) {
            return email.split("@")[0];
        } else {
            return email;
        }
    }

    /**
     * Resolves the sign-in state that startMainActivity waits for. When chat is disabled, or when
     * an earlier sign-in already succeeded, it records failure at once instead of signing in
     * again; that still satisfies the gate.
     */
    public void connectToChat() {

        initSharedPreference();
        if (!AppBaseData.IS_CHAT_ENABLED || isAuthSuccess) {
            isAuthSuccess = false;
            isAuthFailed = true;
            startMainActivity();
            return;
        }

        String _email = pref.getString("email", "");
        String _password = pref.getString("password", "");
        // isDisconnected defaults to true, so the stored credentials are used only after false has
        // been saved.
        Boolean _isDisconnected = pref.getBoolean("isDisconnected", true);

        if (_email == null || _email.equals("") || _password == null || _password.equals("") || _isDisconnected) {
            mDatabase = FirebaseDatabase.getInstance().getReference();
            mAuth = FirebaseAuth.getInstance();
            isAuthSuccess = false;
            isAuthFailed = true;
            startMainActivity();
            return;
        }


        // Sign-in runs asynchronously. Its callback ends with startMainActivity whether it
        // succeeded or not, so a failed sign-in never holds the splash back.
        mAuth.signInWithEmailAndPassword(_email, _password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {

                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            onAuthSuccess(task.getResult().getUser());
                            mDatabase = FirebaseDatabase.getInstance().getReference();
                            mAuth = FirebaseAuth.getInstance();
                            // Success is recorded only if FirebaseAuth reports a current user
                            // after the record has been written.
                            if (mAuth.getCurrentUser() != null) {
                                isAuthSuccess = true;
                                isAuthFailed = false;

                            }

                        } else {
                            isAuthSuccess = false;
                            isAuthFailed = true;
                        }
                        startMainActivity();

                    }
                });

    }

    /**
     * Single gate for the whole startup. It runs at most once per launch because
     * isMainActivityStarted is set before anything else. On passing, each new version number is
     * stored unless the stored one is -1. Example: with radios stored at 3 and the remote at 4,
     * the download sets the stored value to null, so 4 is written. A bundled fallback writes -1,
     * which then stays until a remote version appears and triggers a download.
     */
    public void startMainActivity() {
        if (isRadioExist && isApplicationDataExist && isDataLanguageExist && (isAuthSuccess || isAuthFailed) && isJump && !isMainActivityStarted) {
            isMainActivityStarted = true;
            if (newVersionRadio != null) {
                if (dataBaseVersionRadios == null || !dataBaseVersionRadios.equals(-1L)) {
                    edit.putLong("dataBaseVersionRadios", newVersionRadio);
                    edit.commit();
                }
            }
            if (newVersionRadioIcon != null) {
                if (dataBaseVersionRadiosIcons == null || !dataBaseVersionRadiosIcons.equals(-1L)) {
                    edit.putLong("dataBaseVersionRadiosIcons", newVersionRadioIcon);
                    edit.commit();
                }
            }
            if (newVersionApplication != null) {
                if (dataBaseVersionApplications == null || !dataBaseVersionApplications.equals(-1L)) {
                    edit.putLong("dataBaseVersionApplications", newVersionApplication);
                    edit.commit();
                }
            }
            if (newVersionLanguage != null) {
                if (dataBaseVersionLanguages == null || !dataBaseVersionLanguages.equals(-1L)) {
                    edit.putLong("dataBaseVersionLanguages", newVersionLanguage);
                    edit.commit();
                }
            }
            // Consent is asked first if it was never given, then the age screen is shown if it is
            // enabled; openMainActivity is reached directly only when neither applies.
            if (!consentInformationSelected) {
                initConsentInformation();
            } else if (AppBaseData.IS_NEUTRAL_AGE_SCREEN_VISIBLE) {
                showDate();
            } else {
                openMainActivity();
            }
        }
    }

    /**
     * Returns "Version " followed by the package versionName, or an empty string when the package
     * lookup fails.
     */
    public String getVersionName() {

        String version = null;
        try {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version != null ? "Version " + version : "";
    }

    /**
     * True only when there is an active network and it reports itself as connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null
                && activeNetwork.isConnected();
    }

    /**
     * The key serves as both the event name and the bundle key. Events are sent only when
     * analytics is enabled in AppBaseData.
     */
    public void sendInfo(String key, String value, String name) {

        if (AppBaseData.IS_FIREBASE_ANALYTICS_ENABLED) {
            Bundle bundle = new Bundle();
            bundle.putString(key, value);
            MyApp.firebaseAnalyticstracker().logEvent(key, bundle);
        }
    }

    public void checkPerms() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            // A single denied permission re-requests the whole list once. When everything is
            // granted, or below API 23, nothing is requested and the splash goes on at once, as
            // the result callback does.
            for (String permission : ALL_PERMISSIONS) {
                if (SplashScreen.this.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(
                            ALL_PERMISSIONS,
                            1234
                    );
                    return;
                }
            }
        }
        startApp();
    }

    /**
     * Any outcome of request 1234 starts the app, denied or not, and records askForPermission so
     * that later launches go straight to startApp.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1234) {
            startApp();
            edit.putBoolean("askForPermission", true);
            edit.commit();
        }
    }

    /**
     * Linear search by reference with both sides trimmed, so " abc " matches "abc". It checks
     * listRadio, then listRadioLocal, then listRadioPartage, and returns the first match or null.
     */
    public static Radio getRadioByReferenceName(String refenreceName) {
        for (Radio radio : listRadio) {
            if (refenreceName.trim().equals(radio.getReference().trim())) {
                return radio;
            }
        }
        for (Radio radio : listRadioLocal) {
            if (refenreceName.trim().equals(radio.getReference().trim())) {
                return radio;
            }
        }
        for (Radio radio : listRadioPartage) {
            if (refenreceName.trim().equals(radio.getReference().trim())) {
                return radio;
            }
        }
        return null;
    }


    /**
     * AUTHORIZED_USER holds names separated by ";". When the name part of the stored email is one
     * of them, dataBaseVersion is set to null.
     */
    public void checkUser() {
        String listAuthorizedUser = pref.getString("AUTHORIZED_USER", null);
        String email = pref.getString("email", null);
        String user = null;
        if (email != null)
            user = usernameFromEmail(email);
        if (listAuthorizedUser != null && user != null) {
            String[] list = listAuthorizedUser.split(";");
            for (String s : list) {
                if (s.equals(user)) {
                    dataBaseVersion = null;
                    break;
                }
            }
        }
    }

    /**
     * Shows the wave progress and restarts it: any earlier timer is cancelled and the value goes
     * back to 10. time is added to the start date as seconds, so 6000 puts dateFin 6000 s ahead
     * and sets the animation to 6,000,000 ms. Only the exact value 6000 picks the larger steps of
     * setTab2.
     */
    public void startProgress(int time) {
        loadingText = (TextView) findViewById(R.id.center_loading_text);
        mWaveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        mWaveLoadingView.setAmplitudeRatio(100);
        mWaveLoadingView.setShapeType(WaveLoadingView.ShapeType.RECTANGLE);
        mWaveLoadingView.setBorderWidth(10);
        mWaveLoadingView.setProgressValue(10);
        mWaveLoadingView.setWaveColor(MainActivity.THEME1_BACKGROUND);
        mWaveLoadingView.setBorderColor(MainActivity.THEME1_BACKGROUND);
        findViewById(R.id.progress_start_app_layout).setVisibility(View.VISIBLE);
        if (time != 6000) {
            setTab1();
        } else {
            setTab2();
        }
        if (timerRadioIndisponible != null) {
            timerRadioIndisponible.cancel();
        }
        timerRadioIndisponible = new Timer();
        // Created on the calling thread. The timer task posts each tick to it, so views are only
        // touched there.
        final Handler handler = new Handler();
        dateDebut = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(dateDebut);
        c.add(Calendar.SECOND, time);
        dateFin = c.getTime();
        dateSystem = new Date();
        mWaveLoadingView.setAnimDuration(dateFin.getTime() - dateDebut.getTime() > 0 ? dateFin.getTime() - dateDebut.getTime() : 3000);
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Math.random() is below 1, so the index floors to a value from 0 to 4,
                        // always inside progressSteps.
                        double index = Math.random() * progressSteps.length;
                        dateSystem = new Date();
                        int currentStep = progressSteps[(int) index];
                        // Reaching the deadline, or a step that would reach 100, snaps the value
                        // to 100: for example 97 plus a step of 5 gives 100. The timer stops only
                        // once radios exist. Otherwise the version check is rerun and the value
                        // drops to 50, so the ticks keep climbing.
                        if (dateSystem.after(dateFin) || (mWaveLoadingView.getProgressValue() + currentStep) >= 100) {
                            mWaveLoadingView.setProgressValue(100);
                            loadingText.setText(100 + " %");
                            if (listRadio != null && listRadio.size() != 0) {
                                timerRadioIndisponible.cancel();
                            } else {
                                getFirebaseVersions();
                                mWaveLoadingView.setProgressValue(50);
                            }
                        } else {
                            mWaveLoadingView.setProgressValue(mWaveLoadingView.getProgressValue() + currentStep);
                            loadingText.setText(mWaveLoadingView.getProgressValue() + " %");
                        }
                    }
                });
            }
        };

        // First tick at once, then every 1.5 s.
        timerRadioIndisponible.schedule(timerTask, 0, 1500);
    }

    /**
     * Slow steps of 1 to 5 points per tick, used by the long runs started with 60000.
     */
    public void setTab1() {
        progressSteps[0] = 1;
        progressSteps[1] = 2;
        progressSteps[2] = 3;
        progressSteps[3] = 4;
        progressSteps[4] = 5;
    }

    /**
     * Fast steps of 5 to 40 points, used when the data comes from the local store (time 6000).
     */
    public void setTab2() {
        progressSteps[0] = 5;
        progressSteps[1] = 10;
        progressSteps[2] = 20;
        progressSteps[3] = 40;
        progressSteps[4] = 30;
    }

    /**
     * Applies only without AdMob. It opens the gate and calls it once; hasPaused blocks a second
     * call until onRestart clears it.
     */
    public void jump() {
        if (!AdsSpecificData.isAdmob()) {
            isJump = true;
            if (!hasPaused) {
                hasPaused = true;
                startMainActivity();
            }
        }
    }

    /**
     * Opens the gate and tries it unconditionally, whatever the ad network.
     */
    public void jump2() {
        isJump = true;
        startMainActivity();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        hasPaused = false;
        jump();
    }

    /**
     * Reads the versions node and, for each kind of data, either loads the local copy when the
     * versions match, or deletes and downloads it when they differ or nothing usable was stored.
     * Every download branch calls startProgress again, so several outdated kinds restart the wave
     * one after another.
     */
    private void getFirebaseVersions() {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("versions");
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Keeps the short local-load progress from starting more than once per delivery.
                // It is not reset between keys.
                Boolean data_started = false;
                // A missing versions node reads as one child without a value, so the fallback
                // below runs.
                Map map = dataSnapshot.getValue() != null ? (Map) dataSnapshot.getValue() : Collections.singletonMap(null, null);
                Gson gson = new Gson();
                for (Object key : map.keySet()) {
                    // Each child of the node is converted through Gson into Versions, and each one
                    // overwrites the new-version fields in turn.
                    versions = gson.fromJson(gson.toJsonTree(map.get(key)), Versions.class);
                    // While offline the entry is skipped entirely; the retry dialog or the
                    // receiver can rerun this check later.
                    if (isNetworkAvailable()) {
                        if (versions != null) {
                            newVersionRadio = versions.getVersionRadios();
                            newVersionRadioIcon = versions.getVersionRadiosIcons();
                            newVersionApplication = versions.getVersionApplications();
                            newVersionLanguage = versions.getVersionLanguages();
                            // test if version is the same on database
                            if (newVersionRadio != null && dataBaseVersionRadios != null && newVersionRadio.equals(dataBaseVersionRadios)) {
                                if (!data_started) {

                                    startProgress(6000);
                                }

                                data_started = true;
                                loadRadioFromLocalBase();
                            }
                            if (newVersionApplication != null && dataBaseVersionApplications != null && newVersionApplication.equals(dataBaseVersionApplications)) {
                                if (!data_started) {

                                    startProgress(6000);
                                }
                                data_started = true;
                                loadApplicationFromLocalBase();
                            }
                            if (newVersionLanguage != null && dataBaseVersionLanguages != null && newVersionLanguage.equals(dataBaseVersionLanguages)) {
                                if (!data_started) {

                                    startProgress(6000);
                                }
                                data_started = true;
                                loadLanguageFromLocalBase();
                            }
                            // Downloads when the versions differ or when nothing was stored (null
                            // or -2). Example: stored 3 with remote 4 downloads, stored -2 with
                            // remote 4 downloads, and stored -1 with remote 4 downloads as well,
                            // since -1 differs.
                            if ((newVersionRadio != null && dataBaseVersionRadios != null && !newVersionRadio.equals(dataBaseVersionRadios)) || (newVersionRadio != null && (dataBaseVersionRadios == null || dataBaseVersionRadios.equals(-2L)))) {
                                startProgress(60000);
                                data_started = true;
                                // radios
                                dataBaseVersionRadios = null;
                                // Clearing the stored version first is what lets getFirebaseRadios
                                // insert rows, and it lets startMainActivity store the new number.
                                Rbase.deleteRadioData();
                                getFirebaseRadios();
                            }
                            if ((newVersionRadioIcon != null && dataBaseVersionRadiosIcons != null && !newVersionRadioIcon.equals(dataBaseVersionRadiosIcons)) || (newVersionRadioIcon != null && (dataBaseVersionRadiosIcons == null || dataBaseVersionRadiosIcons.equals(-2L)))) {
                                startProgress(60000);
                                data_started = true;
                                // iconsRadios
                                dataBaseVersionRadiosIcons = null;
                                getFirebaseRadiosIcons();
                            }
                            if ((newVersionApplication != null && dataBaseVersionApplications != null && !newVersionApplication.equals(dataBaseVersionApplications)) || (newVersionApplication != null && (dataBaseVersionApplications == null || dataBaseVersionApplications.equals(-2L)))) {
                                startProgress(60000);
                                data_started = true;
                                // applications
                                dataBaseVersionApplications = null;
                                Rbase.deleteApplicationData();
                                getFirebaseApplications();

                            }
                            if ((newVersionLanguage != null && dataBaseVersionLanguages != null && !newVersionLanguage.equals(dataBaseVersionLanguages)) || (newVersionLanguage != null && (dataBaseVersionLanguages == null || dataBaseVersionLanguages.equals(-2L)))) {
                                startProgress(60000);
                                data_started = true;
                                // languages
                                dataBaseVersionLanguages = null;
                                Rbase.deleteLanguageData();
                                getFirebaseLanguage();
                            }
                        } else {
                            // In this branch the Versions entry is null. Any kind with no remote
                            // version but a stored value, including -1 or -2, is served from
                            // Rbase.
                            if (newVersionRadio == null && !(dataBaseVersionRadios == null)) {
                                startProgress(60000);
                                data_started = true;
                                loadRadioFromLocalBase();
                            }
                            if (newVersionApplication == null && !(dataBaseVersionApplications == null)) {
                                startProgress(60000);
                                data_started = true;
                                loadApplicationFromLocalBase();
                            }
                            if (newVersionLanguage == null && !(dataBaseVersionLanguages == null)) {
                                startProgress(60000);
                                data_started = true;
                                loadLanguageFromLocalBase();
                            }
                            // Reached when no remote version is present and none was ever stored
                            // (all -2, or null on a forced refresh). The bundled base is loaded and
                            // the new versions are set to -1, which later calls to
                            // startMainActivity store as the marker for bundled data.
                            if (newVersionRadio == null && (dataBaseVersionRadios == null || dataBaseVersionRadios.equals(-2L)) && newVersionRadioIcon == null && (dataBaseVersionRadiosIcons == null || dataBaseVersionRadiosIcons.equals(-2L)) && newVersionApplication == null && (dataBaseVersionApplications == null || dataBaseVersionApplications.equals(-2L)) && newVersionLanguage == null && (dataBaseVersionLanguages == null || dataBaseVersionLanguages.equals(-2L))) {
                                startProgress(60000);
                                loadRadioFromLocalBase();
                                loadApplicationFromLocalBase();
                                loadLanguageFromLocalBase();
                                sendInfo("Source Data : Apk", "Source Data : Apk", "Source Data : Apk");
                                newVersionRadio = -1L;
                                newVersionRadioIcon = -1L;
                                newVersionApplication = -1L;
                                newVersionLanguage = -1L;
                                isFromApk = true;
                            }
                        }
                    }
                }
                // Removing the listener after the first delivery makes this a single read;
                // otherwise every later change to versions would rerun the whole load.
                databaseReference.removeEventListener(this);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void getFirebaseRadiosIcons() {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("radios-icons");
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Icon rows are not deleted first. Radios already loaded are reloaded afterwards;
                // a radio download still running loads them itself when it ends, so the
                // radio-loaded flag is not set from a table it has just emptied.
                Map map = (Map) dataSnapshot.getValue();
                Gson gson = new Gson();
                for (Object key : map.keySet()) {
                    RadioIcon radioIcon = gson.fromJson(gson.toJsonTree(map.get(key)), RadioIcon.class);
                    // Hidden icons are stored only for authorized users, the same filter used for
                    // radios.
                    if (radioIcon.isRadioVisible() || AdsSpecificData.IS_USER_AUTHORIZED) {
                        Rbase.createRadioIcon(radioIcon);
                    }
                }
                databaseReference.removeEventListener(this);
                if (isRadioExist) {
                    loadRadioFromLocalBase();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Replaces the whole language table with the downloaded rows, then loads them into the four
     * Properties objects and tries the gate.
     */
    private void getFirebaseLanguage() {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("languages");
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Rbase.deleteLanguageData();
                Map map = (Map) dataSnapshot.getValue();
                Gson gson = new Gson();
                for (Object key : map.keySet()) {
                    Rbase.createLanguage(gson.fromJson(gson.toJsonTree(map.get(key)), Language.class));
                }
                // Detaching here keeps later remote edits from wiping and refilling the table
                // while the app runs.
                databaseReference.removeEventListener(this);
                loadLanguageFromLocalBase();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Replaces the whole application-settings table with the downloaded rows, then loads them into
     * prop and tries the gate.
     */
    private void getFirebaseApplications() {

        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("applications");
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Rbase.deleteApplicationData();
                Map map = (Map) dataSnapshot.getValue();
                Gson gson = new Gson();
                for (Object key : map.keySet()) {
                    Rbase.createApplication(gson.fromJson(gson.toJsonTree(map.get(key)), Application.class));
                }
                databaseReference.removeEventListener(this);
                loadApplicationFromLocalBase();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Replaces the radio table with the downloaded rows. Rows are inserted only while
     * dataBaseVersionRadios is null, which getFirebaseVersions ensures just before calling.
     * loadRadioFromLocalBase then sets the radio flag.
     */
    private void getFirebaseRadios() {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("radios");
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Rbase.deleteRadioData();
                Map map = (Map) dataSnapshot.getValue();
                Gson gson = new Gson();
                for (Object key : map.keySet()) {
                    Radio radio = gson.fromJson(gson.toJsonTree(map.get(key)), Radio.class);
                    if ((radio.isRadioVisible() || AdsSpecificData.IS_USER_AUTHORIZED) && dataBaseVersionRadios == null) {
                        Rbase.createRadio(radio);
                    }
                }
                databaseReference.removeEventListener(this);
                loadRadioFromLocalBase();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Reacts to connectivity broadcasts; the offline case is recognised by an exact match on the
     * status string from NetworkUtil.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String status = NetworkUtil.getConnectivityStatusString(context);
            if ("Not connected to Internet".equals(status)) {
                checkConnexion();
            } else {
                // Sign-in and the version check are rerun only after checkConnexion has recorded
                // an outage. The flag is then cleared and any open dialog closed.
                if (isConnectionDisabled) {
                    connectToChat();
                    getFirebaseVersions();
                }
                isConnectionDisabled = false;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        }
    }

}
