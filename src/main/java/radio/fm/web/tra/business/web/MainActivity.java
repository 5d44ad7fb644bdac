/*
 * Runs the main screen of a radio streaming app. onCreate reads theme and language from shared
 * preferences and applies them to AppSpecificData, then builds the hover menu, whose adapter
 * supplies the radio, recording, timer, alarm, chat and settings fragments. It also registers
 * network, headset and home-button receivers and loads ads. Lifecycle callbacks keep playback
 * going when the screen is hidden: wifi and wake locks are acquired in onStop and released in
 * onResume and onDestroy, and a foreground service is started once the app is in the background
 * with a radio chosen. Many fields are public static, so state such as the playing fragment, theme
 * colours and the started flags outlives a single instance, and initFrgement must run before any
 * method that dereferences radiosFragment.
 */
package radio.fm.web.tra.business.web;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.mattcarroll.hover.defaulthovermenu.view.ViewHoverMenu;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import radio.fm.web.ads.AdsSpecificData;
import radio.fm.web.ads.MainBaseActivity;
import radio.fm.web.ads.SplashBaseActivity;
import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra.SweetAlert.SweetAlertDialog;
import radio.fm.web.tra.alarm.AlarmAlertBroadcastReciever;
import radio.fm.web.tra.hover.Bus;
import radio.fm.web.tra.hover.DemoHoverMenuAdapter;
import radio.fm.web.tra.hover.DemoHoverMenuFactory;
import radio.fm.web.tra.messagebox.Snacky;
import radio.fm.web.tra.model.Alarm;
import radio.fm.web.tra.model.AppBaseData;
import radio.fm.web.tra.model.R;
import radio.fm.web.tra.model.Radio;
import radio.fm.web.tra.progress.SpotsDialog;
import radio.fm.web.tra.showcaseview.ShowcaseView;
import radio.fm.web.tra.showcaseview.targets.ViewTarget;
import radio.fm.web.tra.sleeptimer.PauseMusicReceiver;
import radio.fm.web.tra.sleeptimer.TimerManager;
import radio.fm.web.tra.utils.Keys;

/**
 * Serves as its own audio-focus listener, passing focus changes on to whichever of the radio or
 * recording fragment is active. It is also the click listener that steps the showcase tutorial
 * forward through counter.
 */
public class MainActivity extends MainBaseActivity implements AudioManager.OnAudioFocusChangeListener,View.OnClickListener {

    /**
     * Assigned in initFrgement by looking up keys in the hover menu adapter's data, and stays null
     * if that lookup fails.
     */
    ChatFragement chatFragement;
    AlarmFragement alarmFragement;
    SettingsFragement settingsFragement;
    TimerFragement timerFragement;

    /**
     * Static, so methods and receivers reach the radio fragment without holding an instance;
     * several methods here dereference it directly, so initFrgement must have set it first.
     */
    public static RadiosFragment radiosFragment;
    /**
     * Used by onAudioFocusChange, the headset receiver and the back-key handling while a recording
     * is being played or browsed.
     */
    static EnregistrementFragement enregistrementFragement;

    //tools
    private static MainActivity _this;
    /**
     * onKeyDown and onClick switch tabs on it through getmHoverMenuView().setActiveTab, using the
     * tab ids "0" to "5".
     */
    public ViewHoverMenu mHoverMenuView;

    /**
     * Bound in initServiceKillNotification; onDestroy unbinds it and sets it to null.
     */
    private ServiceConnection mConnection;
    private NotificationManager notificationManager;
    /**
     * Created in onCreate, acquired in onStop and released in onResume and onDestroy, so streaming
     * keeps the wifi radio awake only while the activity is not visible.
     */
    private WifiManager.WifiLock mWifiLock;
    /**
     * A partial wake lock keeps the CPU running with the screen off; it is held over the same span
     * as the wifi lock.
     */
    private PowerManager.WakeLock mWakeLock;

    //interstitial
    public static Long pubId = 0L;
    /**
     * Counts the calls to showInterstitial that pass its checks, and an ad is shown only when it
     * becomes even. Starting from 1, the first qualifying call raises it to 2 and shows an ad, the
     * second raises it to 3 and shows none.
     */
    public static Long mod2 = 1L;
    /**
     * Null until initNbVisiteRateApp loads the stored count and adds one for the current launch.
     */
    public static Long nbVisite = null;
    /**
     * showInterstitial admits a show when this is below 1 (together with isPubAllowed) and resets
     * it to 0 after each shown ad.
     */
    public static int countIntertitial = 0;

    /**
     * Preference key built from TimerManager's class name. onDestroy removes it from the default
     * shared preferences along with the pending PauseMusicReceiver alarm.
     */
    private static final String SCHEDULED_TIME_KEY = TimerManager.class.getName() + ".scheduledTime";
    public SweetAlertDialog alertDialog;
    private SweetAlertDialog quitDialog;

    /**
     * Colour filters applied to button backgrounds; the headset unplug handler tints the play
     * buttons with PORTER_FORGROUND.
     */
    public static PorterDuffColorFilter PORTER_BACKGROUND;
    public static PorterDuffColorFilter PORTER_COLOR3;
    public static PorterDuffColorFilter PORTER_FORGROUND;

    /**
     * Read in onDestroy, which sends the stop action to ForegroundService only when this is true
     * and a default radio exists.
     */
    public  static  Boolean isForgroundServiceStarted=false;

    /**
     * Set to true when checkConnexion finds no network. NetworkChangeReceiver restarts the player
     * and reloads ads only while it is true, so reconnection work runs once per outage.
     */
    public static Boolean isConnectionDisabled=false;

    /**
     * Compared with "RadiosFragment", "EnregistrementFragement" and "AlarmFragement" in onStart
     * and onKeyDown to decide how to resume and what the back key does.
     */
    public String selectedFragment="";

    /**
     * Root layout; initThemeColor paints its background with the selected foreground colour.
     */
    public static   RelativeLayout main_layout ;

    /**
     * When true, onStart skips the resume loading dialog. onStart resets it to false on every
     * call, so it covers only one return to the foreground.
     */
    public static  Boolean isBackgroundFromFavorite=false;

    public static Boolean isApplicationRated = false;
    /**
     * Registered in initNetworkListener on the application context and unregistered in onDestroy.
     */
    private NetworkChangeReceiver receiver ;

    /**
     * Held so that onDestroy can abandon the focus requested in initAudioListener.
     */
    private AudioManager mAudioManager;
    /**
     * Headset receiver, registered on the application context and unregistered and nulled in
     * onDestroy.
     */
    private MusicIntentReceiver myReceiver;

    /**
     * These two flags route audio focus changes and headset unplugs: the radio fragment is checked
     * first, and the recording player only when the radio is not started.
     */
    public  static  Boolean isRadioStarted = false;
    public  static  Boolean isRecordStarted = false;

    /**
     * showBanner reloads the banner only while this is true and then clears it; initBanner clears
     * it as well.
     */
    public  static  Boolean isChatClicked = false;

    /**
     * Its receiver is unregistered in onDestroy before the field is nulled.
     */
    private HomeWatcher mHomeWatcher;
    /**
     * Built by DemoHoverMenuFactory; initFrgement reads the fragments out of its mData by key.
     */
    public DemoHoverMenuAdapter adapter;

    /**
     * The tutorial overlay that onClick and changeCaseView drive step by step.
     */
    private ShowcaseView showcaseView;

    /**
     * Current tutorial step. onClick switches on it, which unboxes it, so it must hold a number
     * before the first click; changeCaseView adds one after each step.
     */
    private Integer counter = null;
    /**
     * Holds "true" once the tutorial has been completed; it mirrors the value stored under
     * Keys.is_STEP_VIEWER_ALREADY_SHOWN.
     */
    public String isStepViewerAlreadyShown ;
    /**
     * Set by NetworkChangeReceiver when it receives a broadcast; onDestroy unregisters the network
     * receiver only while this is true.
     */
    private Boolean isReceiverNetworkRegistred=false;
    private LinearLayout admob_layout;
    /**
     * Set by the home-press listener and by the quit dialog's reduce button, and cleared in
     * onStop.
     */
    private Boolean isHomeOrBackClicked = false;

    /**
     * Theme number from 1 to 3, read from the "selectedTheme" preference with 1 as the default;
     * showConnectDialogue uses it to pick the dialog background.
     */
    public static int selectedTheme = 1;
    /**
     * Parsed once when the class loads; initColors parses them again from AppSpecificData.
     * Color.parseColor throws IllegalArgumentException for a string it cannot read.
     */
    public static int THEME1_BACKGROUND=Color.parseColor(AppSpecificData.THEME1_BACKGROUND_COLOR);
    public static int THEME1_FORGROUND=Color.parseColor(AppSpecificData.THEME1_FORGROUND_COLOR);
    public static int THEME1_COLOR3=Color.parseColor(AppSpecificData.THEME1_COLOR_3);

    public static int THEME2_BACKGROUND=Color.parseColor(AppSpecificData.THEME2_BACKGROUND_COLOR);
    public static int THEME2_FORGROUND=Color.parseColor(AppSpecificData.THEME2_FORGROUND_COLOR);
    public static int THEME2_COLOR3=Color.parseColor(AppSpecificData.THEME2_COLOR_3);

    public static int THEME3_BACKGROUND=Color.parseColor(AppSpecificData.THEME3_BACKGROUND_COLOR);
    public static int THEME3_FORGROUND=Color.parseColor(AppSpecificData.THEME3_FORGROUND_COLOR);
    public static int THEME3_COLOR3=Color.parseColor(AppSpecificData.THEME3_COLOR_3);

    //par defaut
    public static int SELECTED_THEME_BACKGROUND = THEME1_BACKGROUND;
    /**
     * Theme 1 colours serve as the defaults until something else assigns these fields.
     */
    public static int SELECTED_THEME_FORGROUND = THEME1_FORGROUND;
    public static int SELECTED_THEME_COLOR3 = THEME1_COLOR3;

    /**
     * In onActivityResult with request code 4, either flag makes the returned reference become the
     * default radio instead of a favourite.
     */
    public static Boolean ADD_RADIO_DIRECTLY=false;
    public static Boolean SHARE_RADIO_DIRECTLY=false;

    /**
     * Non-cancelable loading dialog shown by onStart when the app returns from the background on
     * the radios screen, and closed by scheduleDismiss.
     */
    public SpotsDialog progressResumeLoading;

    /**
     * Setup order matters here. setContentView comes before every findViewById, the preferences
     * are initialised before they are read, and the language and properties are applied before the
     * init steps that read AppSpecificData.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        _this = this;
        SplashBaseActivity.initSharedPreference();
        // A stored theme of 2 selects the second set of drawables in showConnectDialogue; with
        // nothing stored the value is 1.
        selectedTheme=SplashBaseActivity.pref.getInt("selectedTheme",1);

        //init Language
        AppSpecificData.LANGUAGE = SplashBaseActivity.pref.getInt("language", AppSpecificData.LANGUAGE);
        // Puts the language into SplashScreen.prop so that changeSpecifiqueProperties below
        // receives it.
        SplashScreen.prop.put("LANGUAGE", AppSpecificData.LANGUAGE);
        //end init language

        //init properties
        Keys.changeLanguageProperties(SplashScreen.languageProp1,SplashScreen.languageProp2,SplashScreen.languageProp3,SplashScreen.languageProp4);
        // Defaults to an empty string when no email has been stored.
        String email = SplashBaseActivity.pref.getString("email", "");
        AppSpecificData.changeSpecifiqueProperties(SplashScreen.prop, email);
        //end init properties

        MyApp.activityStarted();

        //init other data
        initColors();
        // Counts this launch before the rest of the setup runs.
        initNbVisiteRateApp();
        // Must come before initAudioListener and the receivers, since their callbacks dereference
        // radiosFragment and enregistrementFragement.
        initFrgement();
        initAudioListener();
        initNetworkListener();
        // Builds alertDialog now, because checkConnexion, which onStart calls, takes its offline
        // branch only while alertDialog is non-null.
        initSwitDialogueNetwork();
        initEcouteurListener();
        initServiceKillNotification();
        addHomePressedListener();
        initInterstitial();
        // Found before initBanner, which hands this layout to AdsSpecificData.loadBanner.
        admob_layout = (LinearLayout) findViewById(radio.maroc.direct.fm.web.R.id.admob_layout);
        initBanner();
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

        // Keeps the display on for as long as this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initThemeColor();
        showConnectDialogue();
        //end other data

        //lock wifi
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Only created here; the lock is acquired later in onStop.
        mWifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "Transistor_wifi_lock");

        // lock power
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // Only created here; the lock is acquired in onStop with the wifi lock.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Transistor_wake_lock");

        //init analytics, DTM and push receiver when not using AdMob
       if(!AdsSpecificData.isAdmob()) {
            enableHwAnalytics(this);
            sendHwDtm(this);
            addHwPushReciever(this);
        }

        // Flags on SplashScreen marking the main screen as open; onDestroy resets loadNewVersion
        // again.
        SplashScreen.isMainActivityOpened=true;
        SplashScreen.loadNewVersion=false;
    }

    /**
     * Runs each time the activity becomes visible. It re-checks connectivity, then, when splash
     * ads are allowed and the app is coming back from the background on the radios screen, shows a
     * loading dialog that closes itself after 1.5 seconds.
     */
    @Override
    protected void onStart() {
        super.onStart();
        checkConnexion();

        if(SplashScreen.isSplashAdAuthorized(getApplicationContext())) {
            if (MyApp.isApplicationOnBackground() && "RadiosFragment".equals(selectedFragment) && !isBackgroundFromFavorite) {

                // Any earlier loading dialog is dismissed first, so only one is ever on screen.
                if (progressResumeLoading != null)
                        progressResumeLoading.dismiss();

                    progressResumeLoading = (SpotsDialog) new SpotsDialog.Builder()
                            .setContext(MainActivity.this)
                            .setCancelable(false)
                            .setMessage(Keys.CHARGEMENT)
                            .build();
                    // Posts the dismissal before showing, so the dialog closes 1500 ms after this
                    // call.
                    scheduleDismiss();
                    progressResumeLoading.show();
            }
        }

        // Reset here so the favourite flag affects only this one return.
        isBackgroundFromFavorite = false;

    }

    /**
     * Releases the background locks while the activity is visible. It then either finishes the
     * activity, when a kill flag is set, or starts the radio of any alarm that has just gone off.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // release the locks while the activity is in the foreground
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
         if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        // When Utils.killApp or StopActivity.killapp is set, the activity finishes instead of
        // resuming.
        if(!Utils.killApp && !StopActivity.killapp) {
                // startAlarm is a Boolean, so the null check comes before it is unboxed.
                if (AlarmAlertBroadcastReciever.startAlarm != null && AlarmAlertBroadcastReciever.startAlarm) {
                    // Rbase needs a context before getAlarms runs, and the application context is
                    // supplied if none is set.
                    if(Rbase.mcontext==null){
                        Rbase.mcontext=getApplicationContext();
                    }
                    List<Alarm> alarms = Rbase.getAlarms();
                    Alarm matchingAlarm = null;

                    // Matching window of one minute on each side of now. At 07:00:30, an alarm
                    // matches only if it lies strictly between 06:59:30 and 07:01:30.
                    Date currentTime = new Date();
                    Calendar before = Calendar.getInstance();
                    before.setTime(currentTime);
                    before.add(Calendar.MINUTE, -1);

                    Calendar after = Calendar.getInstance();
                    after.setTime(currentTime);
                    after.add(Calendar.MINUTE,  1);

                    for (Alarm alarm : alarms) {

                        // Both comparisons are strict, so an alarm exactly on a window edge does
                        // not match; the first match in list order wins.
                        if (alarm.alarmTime.after(before) && alarm.alarmTime.before(after)) {

                            matchingAlarm = alarm;
                            break;

                        }
                    }

                    if (matchingAlarm != null) {

                        // The alarm's radio is played only if its reference resolves to a radio
                        // with a URL; otherwise startAlarm stays true and the check runs again on
                        // the next onResume.
                        if(matchingAlarm.getRadioReference()!=null){
                            Radio radio = getRadioByReferenceName(matchingAlarm.getRadioReference());
                            if(radio!=null    &&radio.getUrl()!=null){

                                // Sets the radio the fragment will play, then starts it and clears
                                // the alarm flag so it fires only once.
                                RadiosFragment.defaultRadio=radio;
                                radiosFragment.startSelectedAudio(false);
                                AlarmAlertBroadcastReciever.startAlarm=false;

                            }
                        }

                    }
                    }

            // Paired with MyApp.activityStopped in onStop.
            MyApp.activityStarted();

         }else{
        this.finish();
         }

    }

    /**
     * When the activity is hidden, the locks are acquired and, if the app is now in the background
     * with a default radio and no kill pending, ForegroundService is started with the start action
     * so the stream continues.
     */
    @Override
    public void onStop() {
        super.onStop();
        MyApp.activityStopped();

        // acquire the locks
        // (to ensure music keeps playing when user presses home
        // as well as when user presses power button)
        if (mWifiLock != null && !mWifiLock.isHeld()) {
            mWifiLock.acquire();
        }
         if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }

        if((MyApp.isApplicationOnBackground())&&((RadiosFragment.defaultRadio!=null) &&!Utils.killApp)){
            //Play the Foreground Service , the notification and keep Streaming music even when user minimize or close the app
            Intent intent = new Intent(this, ForegroundService.class);
            intent.setAction("radio.action.startforeground");
            // From Android O on, a service started from the background must go through
            // startForegroundService, and it must then promote itself with startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.startForegroundService(intent);
            }else{
                this.startService(intent);
            }
        }

        // Clears the flag set by the home press or the reduce button once the activity has
        // stopped.
        if(isHomeOrBackClicked) {
            isHomeOrBackClicked =false;
        }
    }

    /**
     * Tears down in a fixed order: stop the player, unregister the receivers and the service
     * binding, stop the foreground service, cancel the sleep-timer alarm and notifications,
     * release locks and audio focus, then reset the static flags for the next launch.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        radiosFragment.stopPlayer();

        // Each unregistration sits in its own try block, so a failure in one, such as
        // IllegalArgumentException for a receiver that is not registered, does not skip the
        // others.
        try {
            if (myReceiver != null) {
                getApplicationContext().unregisterReceiver(myReceiver);
                myReceiver=null;
            }
        }catch (Exception e){}

        try {
            if (mConnection != null) {
                getApplicationContext().unbindService(mConnection);
                mConnection=null;
            }
        }catch (Exception e){}

        try {
            if (mHomeWatcher != null && mHomeWatcher.getmRecevier() != null) {
                unregisterReceiver(mHomeWatcher.getmRecevier());
                mHomeWatcher=null;
            }
        }catch (Exception e){}

        try {
            // The flag is cleared before unregistering, so this branch runs at most once.
            if (receiver != null && isReceiverNetworkRegistred) {
                isReceiverNetworkRegistred = false;
                getApplicationContext().unregisterReceiver(receiver);
                receiver=null;
            }
        }catch (Exception e){}

        try {
            // Cancels the fragment's recording timer if one exists.
            if (null != radiosFragment && radiosFragment.timerRecord != null) {
                radiosFragment.timerRecord.cancel();

            }
        }catch (Exception e){}

        // Sends the stop action through startService so ForegroundService ends its notification
        // and playback.
        if(isForgroundServiceStarted&&(RadiosFragment.defaultRadio!=null)){
            Intent intent = new Intent(this,ForegroundService.class);
            intent.setAction("radio.action.stopforeground");
            startService(intent);

        }

        // The dialogs are dismissed only when the activity is really finishing, not on a
        // configuration-driven destroy.
        if(null!=alertDialog&&(isFinishing()))
            alertDialog.dismiss();
        if(null!=quitDialog&&(isFinishing()))
            quitDialog.dismiss();

        // commit writes synchronously, so the scheduled-time key is gone before the method
        // continues.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .edit().remove(SCHEDULED_TIME_KEY)
                .commit();

        // From Android S, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
        // there and FLAG_ONE_SHOT on older versions.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT;

        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getApplicationContext(), PauseMusicReceiver.class);
        PendingIntent pendingIntent =  PendingIntent.getBroadcast(getApplicationContext(), 0, intent, flag);
        // AlarmManager.cancel removes any alarm whose PendingIntent matches this one, with request
        // code 0 and an intent for PauseMusicReceiver, which cancels a pending sleep-timer pause.
        alarmManager.cancel(pendingIntent);

        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

        AdsSpecificData.destroyBanner();

        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }

         if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        // Gives up the focus requested in initAudioListener, so this listener gets no further
        // callbacks.
        if(mAudioManager!=null) {
            mAudioManager.abandonAudioFocus(this);
        }

        mHoverMenuView.invalidate();
        radiosFragment.releasePlayer();

        // Clearing killApp lets the next onResume run normally instead of finishing at once.
        Utils.killApp=false;
        SplashScreen.reloadAds=true;
        SplashScreen.loadNewVersion=false;
        if(progressResumeLoading!=null)
           progressResumeLoading.dismiss();
    }

    /**
     * Requests lasting focus on the music stream with this activity as listener; the value
     * returned by requestAudioFocus is not checked.
     */
    public void initAudioListener(){
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

        if (isRadioStarted)
            radiosFragment.onAudioFocusChange(focusChange);
        else if (isRecordStarted)
            enregistrementFragement.onAudioFocusChange(focusChange);

    }

    /**
     * Registered at runtime on the application context, so it receives the connectivity broadcast
     * for as long as the app process lives, until onDestroy unregisters it.
     */
    public void initNetworkListener(){
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new NetworkChangeReceiver();
         getApplicationContext().registerReceiver(receiver, filter);
    }

    /**
     * Offline, and with the dialog built, it marks the connection as lost, stops the ripple and
     * any recording, rebuilds the dialog and shows it if the app is in the foreground. Otherwise
     * it clears the flag and hides the dialog.
     */
    public void checkConnexion(){
        // While alertDialog is null, the method always takes the connected branch, even without a
        // network.
        if(!isNetworkAvailable()&&(null!=alertDialog)) {
            isConnectionDisabled = true;

            if (!isFinishing() && alertDialog.isShowing())
                alertDialog.dismiss();

            if (RadiosFragment.rippleBackground != null)
                RadiosFragment.rippleBackground.stopRipple();

            // A recording in progress is stopped, since the stream it captures is gone.
            if(RadiosFragment.record){
                radiosFragment.stopRecord();
            }

            // The dialog is shown only while the app is in the foreground. It is built afresh, so
            // one turned into "connection restored" by a retry starts again with its own texts.
            initSwitDialogueNetwork();
            if (!isFinishing() && !MyApp.isApplicationOnBackground()&&(null!=alertDialog))
                if(!alertDialog.isShowing()) {
                    alertDialog.show();
                }

        }else{
            // Also runs when alertDialog is null, so the flag reflects the real network state.
            isConnectionDisabled=false;
            if((null != alertDialog)&&!isFinishing()&&alertDialog.isShowing())
                alertDialog.dismiss();

        }

    }

    /**
     * Builds the no-connection dialog without showing it. Quit sets Utils.killApp and finishes the
     * activity. Retry either turns the dialog into an error while still offline, or, once online,
     * restarts a running stream, reloads ads and switches the dialog to a success state with its
     * listeners cleared.
     */
    public void initSwitDialogueNetwork(){

        alertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(Keys.PAS_CONNEXION)
                .setContentText(Keys.VERIFIER_CONNEXION).setCancelText(Keys.QUITER)
                .setConfirmText(Keys.REESSAYER).showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                {
                    @Override
                    public void onClick(SweetAlertDialog sDialog)
                    {
                        // Utils.killApp makes onResume finish the activity and stops onStop from
                        // starting the foreground service.
                        Utils.killApp=true;
                        MainActivity.this.finish();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        if (!isNetworkAvailable()) {

                            // Stays on the same dialog and switches it to the error type, keeping
                            // the quit action.
                            sDialog.setTitleText(Keys.PAS_CONNEXION+" !")
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            Utils.killApp=true;
                                            MainActivity.this.finish();
                                        }
                                    }).changeAlertType(SweetAlertDialog.ERROR_TYPE);

                        } else {

                            // The player is released and then the fragment's onStart and onResume
                            // are called to rebuild it against the restored network.
                            if(isRadioStarted){
                                radiosFragment.releasePlayer();
                                radiosFragment.onStart();
                                radiosFragment.onResume();
                            }

                            //initialisation des PUBs
                            initInterstitial();
                            initBanner();

                            sDialog.setTitleText(Keys.CONNEXION_ETABLIE)
                                    .setContentText("")
                                    .setConfirmText("OK")
                                    .showCancelButton(false)
                                    .setCancelClickListener(null)
                                    .setConfirmClickListener(null)
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                        }

                    }
                });

        // Returning true for the back key consumes it, so the dialog cannot be closed with back;
        // all other keys go through.
        alertDialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(android.content.DialogInterface dialogInterface, int keyCode,
                                 android.view.KeyEvent keyEvent) {
                return keyCode == KeyEvent.KEYCODE_BACK;

            }
        });
    }

    /**
     * Returns false when there is no active network, and otherwise whether that network is
     * connected, using the older NetworkInfo API.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Handles connectivity broadcasts. A "Not connected to Internet" status runs the offline
     * check. Any other status acts only after an outage and when a network is really available: it
     * clears the outage, restarts a running stream and reloads ads.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Marks the receiver as registered once a broadcast arrives; onDestroy relies on this
            // flag.
            isReceiverNetworkRegistred = true;
            String status = NetworkUtil.getConnectivityStatusString(context);
            // The status is matched by exact text, so any other string counts as connected.
            if("Not connected to Internet".equals(status)){
                checkConnexion();
            }else {
                if(isConnectionDisabled) {
                    if (isNetworkAvailable()) {

                        // checkConnexion runs first: it clears isConnectionDisabled and hides the
                        // dialog, so later broadcasts skip this block until the next outage.
                        checkConnexion();
                        if(isRadioStarted) {
                                // Tells the radio fragment that this restart comes from a
                                // reconnection.
                                RadiosFragment.isConnectionReturned = true;
                                radiosFragment.releasePlayer();
                                radiosFragment.onStart();
                                radiosFragment.onResume();

                        }

                        //initialisation des PUBs
                        initInterstitial();
                        initBanner();
                    }
                }
            }
        }

    }

    /**
     * Handles headset broadcasts. An unplug after a recorded plug pauses whichever player is
     * active and shows the play icon, and a plug records the headset. A media key event carried in
     * the intent is acted on only on ACTION_DOWN, so each press acts once.
     */
    private class MusicIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // By the platform's ACTION_HEADSET_PLUG contract, state 0 means unplugged and 1
                // means plugged; -1 stands in when the extra is missing and falls to the default
                // branch.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        // Acts only if a plug was recorded earlier, so an unplug broadcast without
                        // a preceding plug changes nothing.
                        if (RadiosFragment.isHeadsetPlugged) {

                            if(isRadioStarted) {
                                radiosFragment.releasePlayer();

                                // The radio is released rather than paused, and the play icon,
                                // stopped ripple and isPauseClicked flag show it as paused.
                                radiosFragment.player_play.setBackground(getResources().getDrawable(android.R.drawable.ic_media_play));
                                RadiosFragment.rippleBackground.stopRipple();
                                RadiosFragment.isPauseClicked=true;
                                radiosFragment.player_play.getBackground().setColorFilter(PORTER_FORGROUND);
                            }else if(isRecordStarted){
                                if(EnregistrementFragement.mediaPlayerEnregistrement!=null) {
                                    EnregistrementFragement.mediaPlayerEnregistrement.pause();
                                    enregistrementFragement.player_play_rec.setBackground(getResources().getDrawable(android.R.drawable.ic_media_play));
                                    enregistrementFragement.player_play_rec.getBackground().setColorFilter(PORTER_FORGROUND);
                                }
                            }
                            // Cleared so that a repeated unplug broadcast does nothing.
                            RadiosFragment.isHeadsetPlugged = false;

                        }
                        break;
                    case 1:
                        RadiosFragment.isHeadsetPlugged= true;
                        Log.d("HoverMenuActivity", "Headset is plugged");
                        break;
                    default:
                        Log.d("HoverMenuActivity", "I have no idea what the headset state is");
                }
            }
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Returns when there is no key event or the action is not key-down, so a press and its
            // release do not toggle twice.
            if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    radiosFragment.playPause();
                    break;
                // Stop is handled the same way as play/pause.
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    radiosFragment.playPause();
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    radiosFragment.nextRadio();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    radiosFragment.previousRadio();
                    break;
            }
        }
    }

    /**
     * Registered on the application context with only the headset plug action in the filter.
     */
    public void initEcouteurListener(){
        myReceiver = new MusicIntentReceiver();
        IntentFilter filter = new IntentFilter("android.intent.action.HEADSET_PLUG");
        getApplicationContext().registerReceiver(myReceiver, filter);
    }

    /**
     * Binds to KillNotificationsService with BIND_AUTO_CREATE. Once bound, it starts the same
     * service through the binder's service field, so the service also runs as a started service.
     */
    public void initServiceKillNotification(){
        // to kill notification service if the user kill the application
        mConnection = new ServiceConnection() {

            public void onServiceConnected(ComponentName className,
                                           IBinder binder) {
                ((KillNotificationsService.KillBinder) binder).service.startService(new Intent(MainActivity.this,
                        KillNotificationsService.class));
            }

            public void onServiceDisconnected(ComponentName className) {
            }
        };

        getApplicationContext().bindService(new Intent(MainActivity.this,
                        KillNotificationsService.class), mConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Only a short press of home is handled; it sets isHomeOrBackClicked. Watching starts at once,
     * and onDestroy unregisters the watcher's receiver.
     */
    public void addHomePressedListener(){
        //Ajout listener bouton home
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
               isHomeOrBackClicked = true;
             }
            @Override
            public void onHomeLongPressed() {

            }

        });
        mHomeWatcher.startWatch();
    }

    /**
     * Reads, increments and writes back the launch count; a stored 4 becomes 5. The rated flag is
     * written back unchanged, and commit stores both synchronously.
     */
    public void initNbVisiteRateApp(){
        //Rate application
        SplashBaseActivity.initSharedPreference();

        nbVisite =SplashBaseActivity.pref.getLong("nbVisite", 0L);
        isApplicationRated=SplashBaseActivity.pref.getBoolean("isApplicationRated", false);

        nbVisite++;
        SplashBaseActivity.edit.putLong("nbVisite", nbVisite);

        SplashBaseActivity.edit.putBoolean("isApplicationRated", isApplicationRated);

        SplashBaseActivity.edit.commit();
    }

    /**
     * Builds the hover menu adapter in an AppTheme context and takes each fragment from the
     * adapter's data by key, so these keys must match the ones the factory stores. On IOException
     * the error is printed and the fragment fields stay unset.
     */
    public void initFrgement(){

        try {
            ContextThemeWrapper contextThemeWrapper =
                    new ContextThemeWrapper(this, R.style.AppTheme);

            adapter = new DemoHoverMenuFactory().createDemoMenuFromCode(contextThemeWrapper,
                    Bus.getInstance());
             mHoverMenuView = (ViewHoverMenu) findViewById(radio.maroc.direct.fm.web.R.id.hovermenu);
            mHoverMenuView.setAdapter(adapter);
            // Calls performClick on the menu right after the adapter is attached.
            mHoverMenuView.performClick();

            radiosFragment = (RadiosFragment) adapter.mData.get("radioFragement");
            enregistrementFragement = (EnregistrementFragement) adapter.mData.get("enregistrementFragement");
            timerFragement = (TimerFragement) adapter.mData.get("TimerFrgement");
            alarmFragement = (AlarmFragement) adapter.mData.get("AlarmeFragement");
            chatFragement = (ChatFragement) adapter.mData.get("ChatFragement");
            settingsFragement = (SettingsFragement) adapter.mData.get("SettingsFragement");

            main_layout=(RelativeLayout) findViewById(radio.maroc.direct.fm.web.R.id.main_layout);
        } catch (
                IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a banner into admob_layout using three ad ids keyed by priority: 1 high, 2 medium, 3
     * minimum. It also clears isChatClicked.
     */
    public void initBanner(){

        if(AdsSpecificData.IS_BANNER_ENABLED) {
            isChatClicked = false;
            Map<Long, String> bannerAdmob = new HashMap<Long, String>();
            bannerAdmob.put(1L, AppSpecificData.BANNER_HIGH_LEVEL);
            bannerAdmob.put(2L, AppSpecificData.BANNER_MEDIUM_LEVEL);
            bannerAdmob.put(3L, AppSpecificData.BANNER_MIN_LEVEL);

            AdsSpecificData.loadBanner(this, admob_layout, bannerAdmob);
        }
    }

    /**
     * Runs only after isChatClicked has been set. It clears the flag, makes the banner layout
     * visible again and reloads it with the same priority map as initBanner.
     */
    public void showBanner(){

        if(AdsSpecificData.IS_BANNER_ENABLED&&isChatClicked){
            isChatClicked = false;
            admob_layout.setVisibility(View.VISIBLE);
            Map<Long, String> bannerAdmob = new HashMap<Long, String>();
            bannerAdmob.put(1L, AppSpecificData.BANNER_HIGH_LEVEL);
            bannerAdmob.put(2L, AppSpecificData.BANNER_MEDIUM_LEVEL);
            bannerAdmob.put(3L, AppSpecificData.BANNER_MIN_LEVEL);

            AdsSpecificData.loadBanner(this, admob_layout, bannerAdmob);

        }
    }

    /**
     * Preloads an interstitial from three ad ids keyed by the same priority levels as the banner.
     */
    public void initInterstitial(){
        //Initisalisation interstitial PUB
        if(AdsSpecificData.IS_INTERTITIAL_ENABLED) {
            Map<Long, String> mapInterstitial = new HashMap<Long, String>();
            mapInterstitial.put(1L, AppSpecificData.INTERTITIAL_HIGH_LEVEL);
            mapInterstitial.put(2L, AppSpecificData.INTERTITIAL_MEDIUM_LEVEL);
            mapInterstitial.put(3L, AppSpecificData.INTERTITIAL_MIN_LEVEL);
            AdsSpecificData.loadInterstitial(this, mapInterstitial);
        }
    }

    /**
     * pubId grows by nb on every call, even with interstitials disabled. The method returns true
     * whenever the checks pass, whether or not an ad is shown.
     */
    public Boolean showInterstitial(int nb){
        //Affichage intertitial de temps de temps
        pubId = pubId + nb;

        if(AdsSpecificData.IS_INTERTITIAL_ENABLED) {
            // && binds tighter than ||, so this reads as (isPubAllowed and countIntertitial below
            // 1) or pubId equal to 5, 6 or 7, all of it also requiring a loaded interstitial.
            if ((AdsSpecificData.isPubAllowed() && MainActivity.countIntertitial < 1||(pubId == 5)||(pubId == 6)||(pubId == 7))&& AdsSpecificData.isIntertitialLoaded()) {
                mod2++;

                // Only even values of mod2 show an ad. With pubId 0 and mod2 1, a call with nb 5
                // makes pubId 5 and mod2 2, shows the ad and moves pubId to 11, outside the 5 to 7
                // window.
                if((mod2 % 2)==0){

                    pubId=pubId+6;

                    AdsSpecificData.showIntertitial(this);
                    // dateDemarrage takes the previous impression time before
                    // dateDernierImpression moves to now, so dateDernierImpression must be
                    // non-null here.
                    AdsSpecificData.dateDemarrage = new Date(AdsSpecificData.dateDernierImpression.getTime());
                    AdsSpecificData.dateDernierImpression = new Date();
                    MainActivity.countIntertitial = 0;

                }

                return true;

            } else {
                return false;
            }
        }else {
            return false;
        }
    }

    /**
     * Volume keys move the radio volume seekbar by one step, and ProgressBar clamps the value to
     * its range. Back always returns true, so the activity never closes through default back
     * handling, and other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                int prg = radiosFragment.volumeSeekbar.getProgress();
                radiosFragment.volumeSeekbar.setProgress(prg+1);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                prg = radiosFragment.volumeSeekbar.getProgress();
                radiosFragment.volumeSeekbar.setProgress((prg-1));
                return true;
            case KeyEvent.KEYCODE_BACK:{

                 // In the recordings screen with the file list open, back closes the list, shows
                 // the background view and rebuilds the fragment instead of leaving.
                 if((selectedFragment.equals("EnregistrementFragement"))&&(EnregistrementFragement.inboxLayoutListView.getVisibility()==View.VISIBLE)) {
                    enregistrementFragement.isActionFileDeleted = "fromDelete";
                    EnregistrementFragement.inboxLayoutListView.closeWithAnim();
                    EnregistrementFragement.inboxLayoutListView.setVisibility(View.INVISIBLE);
                    EnregistrementFragement.inboxBackgroundScrollView.setVisibility(View.VISIBLE);
                    enregistrementFragement.entete.setVisibility(View.INVISIBLE);
                     enregistrementFragement.onCreate();
                }else{
                    // In the alarm screen with its preferences open, back returns to the alarm
                    // list and reloads the alarms.
                    if(selectedFragment.equals("AlarmFragement")&&alarmFragement.isAlarmPreferenceSelected){
                        alarmFragement.layout_alarm_preference.setVisibility(View.GONE);

                        alarmFragement.layout_list_alarm.setVisibility(View.VISIBLE);
                        alarmFragement.isAlarmPreferenceSelected=false;
                        alarmFragement.initAlarm();

                    }else{

                        if(selectedFragment.equals("RadiosFragment")) {
                            // On the radios screen, back asks before leaving. Quit sets
                            // Utils.killApp and finishes the activity, while reduce moves the task
                            // to the back so playback goes on.
                            quitDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                                    .setTitleText(getResources().getString(radio.maroc.direct.fm.web.R.string.app_name))
                                    .setContentText(Keys.MESSAGE_QUITER_APP)
                                    .setCancelText(Keys.QUITER)
                                    .setConfirmText(Keys.REDUIRE)
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            Utils.killApp=true;
                                            MainActivity.this.finish();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {

                                            isHomeOrBackClicked =true;
                                            // moveTaskToBack(true) sends the whole task to the
                                            // background whether or not this is its root activity.
                                            moveTaskToBack(true);
                                            quitDialog.hide();

                                        }
                                    });

                            // The dialog is shown only if the activity is not finishing.
                            if(!isFinishing())
                            quitDialog.show();
                        }else{
                            // From any other screen, back returns to tab "0".
                            mHoverMenuView.getmHoverMenuView().setActiveTab("0");
                        }
                    }
                }

                }
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Delegates to SplashScreen.getRadioByReferenceName and returns null when no radio matches.
     */
    public Radio getRadioByReferenceName(String referenceName){

        Radio radio=  SplashScreen.getRadioByReferenceName(referenceName);
        if(radio!=null)
            return radio;
        else
            return null;
    }

    /**
     * Tutorial steps. Counter values 0 to 5 select tabs "0" to "5" and point the showcase at the
     * matching tab view through changeCaseView, which also moves counter on. Step 6 returns to tab
     * "0", hides the showcase and records the tutorial as seen; higher values do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (counter) {
            case 0:
                // The tab switch is skipped while the hover menu or its inner view is missing, but
                // the showcase still moves on.
                if(mHoverMenuView!=null&& mHoverMenuView.getmHoverMenuView() != null) {
                    mHoverMenuView.getmHoverMenuView().setActiveTab("0");
                }
                // Every step passes the same button, title and content texts, and text position 3;
                // only the target view changes.
                changeCaseView(Keys.SUIVANT_2_11,new ViewTarget(findViewById(R.id.hover_menu_tab_0).getId(),this),Keys.RADIO_PAR_DEFAULT,Keys.CLICK_BUTTON_PLUS_RADIO_PAR_DEFAULT,3);
                break;
            case 1:
                if(mHoverMenuView!=null&&mHoverMenuView.getmHoverMenuView() != null) {
                    mHoverMenuView.getmHoverMenuView().setActiveTab("1");
                }
                changeCaseView(Keys.SUIVANT_2_11,new ViewTarget(findViewById(R.id.hover_menu_tab_sharing).getId(),this),Keys.RADIO_PAR_DEFAULT,Keys.CLICK_BUTTON_PLUS_RADIO_PAR_DEFAULT,3);
                break;
            case 2:
                if(mHoverMenuView!=null&&mHoverMenuView.getmHoverMenuView() != null) {
                    mHoverMenuView.getmHoverMenuView().setActiveTab("2");
                }
                changeCaseView(Keys.SUIVANT_2_11,new ViewTarget(findViewById(R.id.hover_menu_tab_recording).getId(),this),Keys.RADIO_PAR_DEFAULT,Keys.CLICK_BUTTON_PLUS_RADIO_PAR_DEFAULT,3);
                break;
            case 3:
                if(mHoverMenuView!=null&&mHoverMenuView.getmHoverMenuView() != null) {
                    mHoverMenuView.getmHoverMenuView().setActiveTab("3");
                }
                changeCaseView(Keys.SUIVANT_2_11,new ViewTarget(findViewById(R.id.hover_menu_tab_alarm).getId(),this),Keys.RADIO_PAR_DEFAULT,Keys.CLICK_BUTTON_PLUS_RADIO_PAR_DEFAULT,3);
                break;
            case 4:
                if(mHoverMenuView!=null&&mHoverMenuView.getmHoverMenuView() != null) {
                    mHoverMenuView.getmHoverMenuView().setActiveTab("4");
                }
                changeCaseView(Keys.SUIVANT_2_11,new ViewTarget(findViewById(R.id.hover_menu_tab_tools).getId(),this),Keys.RADIO_PAR_DEFAULT,Keys.CLICK_BUTTON_PLUS_RADIO_PAR_DEFAULT,3);
                break;
                case 5:
                    if(mHoverMenuView!=null&&mHoverMenuView.getmHoverMenuView() != null) {
                        mHoverMenuView.getmHoverMenuView().setActiveTab("5");

                    }
                    changeCaseView(Keys.SUIVANT_2_11,new ViewTarget(findViewById(R.id.hover_menu_tab_parametres).getId(),this),Keys.RADIO_PAR_DEFAULT,Keys.CLICK_BUTTON_PLUS_RADIO_PAR_DEFAULT,3);
                    break;
                case 6:
                    if(mHoverMenuView!=null&&mHoverMenuView.getmHoverMenuView() != null) {
                        mHoverMenuView.getmHoverMenuView().setActiveTab("0");
                    }
                    // The last step hides the overlay before saving the preference.
                    showcaseView.hide();
                    SplashBaseActivity.initSharedPreference();
                    isStepViewerAlreadyShown =SplashBaseActivity.pref.getString(Keys.is_STEP_VIEWER_ALREADY_SHOWN, "");
                    // The flag is written only when it is not already stored, so later tutorials
                    // leave it as it is.
                    if(isStepViewerAlreadyShown==null||isStepViewerAlreadyShown.equals("")){

                        SplashBaseActivity.edit.putString(Keys.is_STEP_VIEWER_ALREADY_SHOWN, "true");
                        SplashBaseActivity.edit.commit();
                        isStepViewerAlreadyShown="true";
                    }
                break;
        }
    }

    /**
     * counter is raised first, so the next click runs the following step; the end button text,
     * target, title, text and forced text position are then applied to the showcase.
     */
    public void changeCaseView(String butonTitle,ViewTarget target,String title,String contentText, int pos){
        counter++;
        showcaseView.getmEndButton().setText(butonTitle);
        showcaseView.setShowcase(target,true);
        showcaseView.setContentTitle(title);
        showcaseView.setContentText(contentText);
        showcaseView.forceTextPosition(pos);
    }

    /**
     * Looks up the root layout again and paints it with the selected foreground colour.
     */
    public void initThemeColor(){

        main_layout = (RelativeLayout) findViewById(radio.maroc.direct.fm.web.R.id.main_layout);
        main_layout.setBackgroundColor(SELECTED_THEME_FORGROUND);
    }

    /**
     * Static, so the theme colours can be re-parsed from AppSpecificData, which onCreate does
     * after applying the language properties.
     */
    public static void initColors(){
        THEME1_BACKGROUND=Color.parseColor(AppSpecificData.THEME1_BACKGROUND_COLOR);
        THEME1_FORGROUND=Color.parseColor(AppSpecificData.THEME1_FORGROUND_COLOR);
        THEME1_COLOR3=Color.parseColor(AppSpecificData.THEME1_COLOR_3);
        THEME2_BACKGROUND=Color.parseColor(AppSpecificData.THEME2_BACKGROUND_COLOR);
        THEME2_FORGROUND=Color.parseColor(AppSpecificData.THEME2_FORGROUND_COLOR);
        THEME2_COLOR3=Color.parseColor(AppSpecificData.THEME2_COLOR_3);
        THEME3_BACKGROUND=Color.parseColor(AppSpecificData.THEME3_BACKGROUND_COLOR);
        THEME3_FORGROUND=Color.parseColor(AppSpecificData.THEME3_FORGROUND_COLOR);
        THEME3_COLOR3=Color.parseColor(AppSpecificData.THEME3_COLOR_3);
    }

    /**
     * Request code 1234 leads straight to radiosFragment.startGrantedRecord and stores
     * askForPermission as true; other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1234: {

                radiosFragment.startGrantedRecord();

                SplashBaseActivity.edit.putBoolean("askForPermission", true);
                SplashBaseActivity.edit.commit();

                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 4 returns a radio reference in the "reference" extra, and "NONE" or a missing
        // extra means no radio was chosen.
        if(requestCode==4){
            if (data != null&&data.getExtras()!=null&&data.getExtras().get("reference") != null&&!data.getExtras().get("reference").equals("NONE")) {

                if(ADD_RADIO_DIRECTLY||SHARE_RADIO_DIRECTLY){
                    radiosFragment.setDefaultRadio((String) data.getExtras().get("reference"));
                }else{
                    radiosFragment.setFavoriteRadio((String) data.getExtras().get("reference"));
                }
            }
        }

        // Request 1235 follows the overlay permission screen: if granted, the alarm fragment is
        // attached, otherwise an error snackbar explains the permission.
        if(requestCode==1235){
            if(isSystemAlertPermissionGranted(this)){
                alarmFragement.attach();
            }
            else{
                showErrorSneaker(Keys.AUTORISATION,Keys.AUTORISATION_ALERT_WINDOW_MESSAGE,AppBaseData.SENAKER_ERROR_DURATION);
            }
        }
    }

    /**
     * Below Android M, overlay permission is granted at install, so the check always passes there.
     */
    public static boolean isSystemAlertPermissionGranted(Context context) {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || Settings.canDrawOverlays(context);
    }

    /**
     * Shows the message in an error snackbar for the given duration, and tapping the snackbar
     * dismisses it.
     */
    public void showErrorSneaker(String title,String message, int duration){
        final Snackbar snackbar = Snacky.builder().setActivity(MainActivity.this).error();

        snackbar.setDuration(duration);
        snackbar.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        snackbar.setText(message).show();
    }

    /**
     * Until the user validates the chat login dialog, each call adds one to a stored counter whose
     * default is AppBaseData.FREQUENCE_SHOW_DIALOGUE_CONNECT. The dialog appears only when
     * authentication has not succeeded and the counter is a multiple of that frequency; with a
     * frequency of 3, the first call stores 4, and the dialog first appears when the counter
     * reaches 6.
     */
    public void showConnectDialogue(){
        //Show Connect Dialogue
        SplashBaseActivity.initSharedPreference();
        Boolean isConnectDialogueAlreadyValidated=SplashBaseActivity.pref.getBoolean("isConnectDialogueAlreadyValidated", false);

        if(!isConnectDialogueAlreadyValidated){

            int countShowConnectDialogue =SplashBaseActivity.pref.getInt("countShowConnectDialogue", AppBaseData.FREQUENCE_SHOW_DIALOGUE_CONNECT);

            countShowConnectDialogue++;
            SplashBaseActivity.edit.putInt("countShowConnectDialogue", countShowConnectDialogue);
            SplashBaseActivity.edit.commit();

            if(!SplashScreen.isAuthSuccess&&(countShowConnectDialogue%AppBaseData.FREQUENCE_SHOW_DIALOGUE_CONNECT)==0){
                View dialoglayout = getLayoutInflater().inflate(radio.maroc.direct.fm.web.R.layout._dialog_connect_to_chat, null);

                TextInputLayout login_parent = (TextInputLayout) dialoglayout.findViewById(radio.maroc.direct.fm.web.R.id.input_layout_login);
                TextInputLayout password_parent = (TextInputLayout) dialoglayout.findViewById(radio.maroc.direct.fm.web.R.id.input_layout_password);

                TextInputEditText login = (TextInputEditText) dialoglayout.findViewById(radio.maroc.direct.fm.web.R.id.input_edit_text_login);
                TextInputEditText password = (TextInputEditText) dialoglayout.findViewById(radio.maroc.direct.fm.web.R.id.input_edit_text_password);

                _DialogConnectToChatBuilder _dialogConnectToChatBuilder = new _DialogConnectToChatBuilder(this);

                AlertDialog.Builder dialogBuilder =_dialogConnectToChatBuilder.customBuilder(dialoglayout,Keys.CHAT_PARTAGE_TITLE, Keys.VALIDER2, Keys.CANCEL);

                TextView tv = (TextView) dialoglayout.findViewById(radio.maroc.direct.fm.web.R.id.add_radio_message);
                tv.setTextColor(SELECTED_THEME_BACKGROUND);
                tv.setText(Keys.DILOG_LOGIN_CHAT_PARTAGE_MSG);

                LinearLayout dialog_background_layout = (LinearLayout) dialoglayout.findViewById(radio.maroc.direct.fm.web.R.id.dialog_background_layout);

                // Themes 1 to 3 pick a matching background drawable; any other value keeps the
                // layout's own background.
                switch (selectedTheme){
                    case 1 :
                        dialog_background_layout.setBackground(getResources().getDrawable(R.drawable.back_theme1_2));
                        break;
                    case 2 :
                        dialog_background_layout.setBackground(getResources().getDrawable(R.drawable.back_theme2_2));
                        break;
                    case 3 :
                        dialog_background_layout.setBackground(getResources().getDrawable(R.drawable.back_theme3_2));
                        break;
                }

                // This local alertDialog hides the field of the same name, so the network dialog
                // is left untouched.
                final _DialogConnectToChat   alertDialog = new _DialogConnectToChat(this,dialogBuilder.create(),login_parent,password_parent,login,password);
                alertDialog.customButtonPositive(SELECTED_THEME_BACKGROUND,18);
                alertDialog.customButtonNegative(SELECTED_THEME_BACKGROUND,18);
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // Language 1 lays the dialog out right to left, and every other language
                        // left to right.
                        if(AppSpecificData.LANGUAGE==1) {
                            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        }else{
                            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                        }
                    }
                });

                alertDialog.show();
            }
        }
    }
   //Dismiss the resume loading dialog after a short delay
    private void scheduleDismiss() {
        // The Handler uses the calling thread's looper, the main thread when called from onStart.
        // After 1500 ms it dismisses whatever dialog progressResumeLoading holds at that moment.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressResumeLoading.dismiss();
            }
        }, 1500);


    }

}
