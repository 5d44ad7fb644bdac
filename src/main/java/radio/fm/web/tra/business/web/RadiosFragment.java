/*
 * Runs the main radio screen inside a hover menu: twelve favourite buttons, a centre button for
 * the playing radio (defaultRadio), live playback through ExoPlayer, recording, volume, theme
 * cycling and chat badges. The constructor inflates the layout and runs onCreate, which binds
 * views and listeners and then calls onStart and onResume itself, because a FrameLayout gets no
 * lifecycle callbacks. startPlayer is the central path: it releases the old player, stops any
 * recording, prepares a media source from defaultRadio's URL and starts a one-second watchdog that
 * retries or reports a radio that does not reach READY. The nested DebugTextViewHelper polls the
 * player each second and turns its state into ripple, loading-view and button changes. Favourite
 * and default choices persist as radio references in SplashBaseActivity.pref, and many public
 * statics share state with MainActivity, the recordings screen and the alarm code.
 */
package radio.fm.web.tra.business.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;
import com.rodolfonavalon.shaperipplelibrary.model.Square;

import de.greenrobot.event.EventBus;

import io.mattcarroll.hover.Navigator;
import io.mattcarroll.hover.NavigatorContent;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.grantland.widget.AutofitTextView;

import radio.fm.web.ads.AdsSpecificData;
import radio.fm.web.ads.SplashBaseActivity;
import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra.SweetAlert.SweetAlertDialog;
import radio.fm.web.tra.alarm.AlarmAlertBroadcastReciever;
import radio.fm.web.tra.alarm.AlarmJobService;
import radio.fm.web.tra.alarm.AlarmService;
import radio.fm.web.tra.chat.Post;
import radio.fm.web.tra.hover.HoverTheme;
import radio.fm.web.tra.hover.HoverThemer;
import radio.fm.web.tra.loading.WaveLoadingView;
import radio.fm.web.tra.messagebox.Snacky;
import radio.fm.web.tra.model.Alarm;
import radio.fm.web.tra.model.AppBaseData;
import radio.fm.web.tra.model.Radio;
import radio.fm.web.tra.record.crypto.PlaylistDownloader;
import radio.fm.web.tra.sleeptimer.TimerManager;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

public class RadiosFragment extends FrameLayout implements NavigatorContent, ChildEventListener, View.OnClickListener, Player.EventListener, PlayerControlView.VisibilityListener, PlaylistDownloader.DownloadListener {
    /**
     * Set when playback is paused by the pause button, stopPlayer or a focus loss. playPause reads
     * it to choose between play and pause, and the READY handler reads it so a paused player keeps
     * its play icon and no ripple.
     */
    public static Boolean isPauseClicked = false;
    public static Boolean isHomeClicked = false;
    public static Boolean isAutomaticClickEvent = false;
    /**
     * Set only by the pause branch of playPause and cleared by play and startPlayer. While it is
     * true, onAudioFocusChange does not resume playback on a focus gain.
     */
    public static Boolean isPauseClickedByUser = false;
    public static Boolean isHeadsetPlugged = false;
    /**
     * While true, a focus gain does not resume playback (see onAudioFocusChange).
     */
    public static Boolean isEnregistrementOpened = false;
    /**
     * True from startGrantedRecord until stopRecord. It is static, so other screens see the same
     * recording state, and the REC button's click handler uses it to choose between start and
     * stop.
     */
    public static Boolean record = false;
    public static Boolean kill = false;
    /**
     * Static, so checkNouvelleVersion runs its version check once per process, not once per
     * fragment instance.
     */
    public static Boolean firstAcess = true;
    /**
     * Same once-per-process guard for checkChatEnabled.
     */
    public static Boolean firstAcessChatEnabled = true;
    /**
     * Header texts for the radio picker. Every path that calls startRadioFragmentActivity sets
     * both first: the favourite title pair or the default-radio title pair.
     */
    public static String headerTitle1;
    public static String headerTitle2;
    /**
     * When true, checkAuthSucess drops and re-adds the "posts" listener even though
     * mPostsReference is already set.
     */
    public static Boolean isDisconnected = false;
    /**
     * Read by loginToFireBase during the first onCreate, then set to false at the end of onCreate.
     */
    public static Boolean isFirstTime = true;
    public static Boolean isBackPressed = false;
    /**
     * While true, onChildChanged moves the playing radio's badge baseline up to the latest comment
     * count instead of showing new messages. onStart resets it.
     */
    public static Boolean isChatOpened = false;
    /**
     * One-shot guard: stopRecord does nothing while it is true and then clears it. playPause sets
     * it so the stopRecord calls made inside startPlayer leave a running recording alone.
     */
    public static Boolean dontStopRecord = false;
    /**
     * One-shot guard: startForgroundService skips starting the service once while it is true and
     * then clears it.
     */
    public static Boolean isConnectionReturned = false;
    /**
     * The radio that is playing and shown on the centre button. It is static, so the alarm, the
     * recordings screen and the watchdog all change the same value, and many methods here
     * dereference it without a null check.
     */
    public static Radio defaultRadio;
    /**
     * Counts clicks on favourite buttons. The long-click hint snackbar is offered on every seventh
     * click (7, 14, 21, ...).
     */
    public static Long countClick = 0L;
    /**
     * Ticks of the shake timer started in setFavoriteRadio.
     */
    public static Long countVibration = 0L;
    public static Long chatSendCounter = 0L;
    /**
     * Seconds recorded so far. The record timer increments it and formats it into text_rec.
     */
    public static Long recodedSeconde = 0L;
    /**
     * Launch counter for the new-version dialog, kept in the "versionCodeCount" preference.
     */
    public static Long versionCodeCounter;
    /**
     * Preference key under which a TimerManager schedule time is stored. onCreate removes it, so
     * no scheduled time survives a fresh start of this screen.
     */
    private static final String SCHEDULED_TIME_KEY = TimerManager.class.getName() + ".scheduledTime";
    /**
     * One bandwidth meter shared by every data source that buildDataSourceFactory(true) creates.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Elapsed-recording label. It is visible only while record is true.
     */
    public static TextView text_rec;
    public static ShapeRipple rippleBackground;
    /**
     * Per-favourite chat badge counters. countNewComment parses their text as numbers, so only
     * digit strings should ever be written to them.
     */
    public static TextView textFav1;
    public static TextView textFav2;
    public static TextView textFav3;
    public static TextView textFav4;
    public static TextView textFav5;
    public static TextView textFav6;
    public static TextView textFav7;
    public static TextView textFav8;
    public static TextView textFav9;
    public static TextView textFav10;
    public static TextView textFav11;
    public static TextView textFav12;
    /**
     * Backgrounds of the chat badges. They are shown and hidden together with the matching textFav
     * view.
     */
    public static ImageView imageFav1;
    public static ImageView imageFav2;
    public static ImageView imageFav3;
    public static ImageView imageFav4;
    public static ImageView imageFav5;
    public static ImageView imageFav6;
    public static ImageView imageFav7;
    public static ImageView imageFav8;
    public static ImageView imageFav9;
    public static ImageView imageFav10;
    public static ImageView imageFav11;
    public static ImageView imageFav12;
    /**
     * Text inside the wave loading view. The watchdog fills it with the radio name and a
     * percentage.
     */
    public static TextView loadingText;
    /**
     * Total-unread bubble. onChildChanged writes the sum from countNewComment into it when it is
     * set.
     */
    public static TextView bubble_text;
    /**
     * Cache of decoded logos keyed by radio reference, filled by setRadioImage, so each stored
     * Base64 logo is decoded once per process.
     */
    static Map<String, Bitmap> mapBitMap = new HashMap<String, Bitmap>();
    /**
     * Cookie manager whose policy accepts cookies only from the server that served the response.
     * The static block below builds it once per class load.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Containers for the twelve favourite buttons. initMapping adds them to list in slot order,
     * and addLongClickListenerToFavoriteBtn reaches each button through them.
     */
    FrameLayout frame_fav1;
    FrameLayout frame_fav2;
    FrameLayout frame_fav3;
    FrameLayout frame_fav4;
    FrameLayout frame_fav5;
    FrameLayout frame_fav6;
    FrameLayout frame_fav7;
    FrameLayout frame_fav8;
    FrameLayout frame_fav9;
    FrameLayout frame_fav10;
    FrameLayout frame_fav11;
    FrameLayout frame_fav12;
    /**
     * Firebase reference to "posts" that this view listens to. It stays null until a signed-in
     * listener is registered, and checkAuthSucess uses null to mean "not listening yet".
     */
    private DatabaseReference mPostsReference;
    /**
     * Factory used by buildMediaSource for every stream. It is built in onCreate with an ExoPlayer
     * user agent string.
     */
    private DataSource.Factory dataSourceFactory;
    FloatingActionButton fabShare;
    FloatingActionButton fabAdd;
    /**
     * Radio resolved from the clicked button's stored reference in onClick.
     */
    private Radio tempRadio;
    /**
     * HLS recorder for the current recording. stopRecord ends it by setting its isInterrupted
     * flag.
     */
    private PlaylistDownloader downloader;
    private RelativeLayout racine;
    private LinearLayout layout_lecteur;
    private ImageView fav5;
    private ImageView fav1;
    private ImageView fav7;
    private ImageView fav8;
    /**
     * Filled in initMapping. initPlayerVisibilityListenersAndColors and initVolume read it, so
     * they must run after initMapping.
     */
    private AudioManager audioManager = null;
    public SeekBar volumeSeekbar;
    /**
     * Last playback state seen by DebugTextViewHelper: 1 idle, 2 buffering, 3 ready, 4 ended, -1
     * anything else.
     */
    public int playerState = -1;
    /**
     * The favourite button that is shaking. A new pick stops the old shake before starting a new
     * one.
     */
    private ImageView vibrateFav;
    /**
     * The button whose radio the picker will replace. setFavoriteRadio reads its id to choose
     * between a favourite slot and the centre button.
     */
    private ImageView longClickedFav;
    private Animation shake;
    private AutofitTextView centerItemText;
    /**
     * Recorder used for streams that are not HLS.
     */
    private StreamingMediaPlayer stream;
    /**
     * Reused for every dialog: each initSwitDialogue* method replaces it, and the caller then
     * shows it.
     */
    public SweetAlertDialog alertDialog;
    /**
     * The centre button showing defaultRadio. Its content description is the preference key for
     * the default radio's reference.
     */
    private ImageView selectedAudioButton;
    private DrawerLayout drawerLayout;
    private ImageView fav2;
    private ImageView fav3;
    private ImageView fav4;
    private ImageView fav6;
    private ImageView fav9;
    private ImageView fav10;
    private ImageView fav11;
    private ImageView fav12;
    private AutofitTextView fav1Text;
    private AutofitTextView fav2Text;
    private AutofitTextView fav3Text;
    private AutofitTextView fav4Text;
    private AutofitTextView fav5Text;
    private AutofitTextView fav6Text;
    private AutofitTextView fav7Text;
    private AutofitTextView fav8Text;
    private AutofitTextView fav9Text;
    private AutofitTextView fav10Text;
    private AutofitTextView fav11Text;
    private AutofitTextView fav12Text;
    private Button rec;
    private Animation _animDown;
    private Animation _animUp;
    Button theme;
    Button player_play;
    Button player_next;
    Button player_previous;
    Button player_volume_plus;
    Button player_volume_moins;
    /**
     * Favourite containers in slot order 1 to 12.
     */
    List<FrameLayout> list = new ArrayList<FrameLayout>();
    /**
     * Failed-start count per radio reference, used by the watchdog in initializePlayer to choose
     * the recovery step. A READY state resets an existing entry to 0.
     */
    private Map<String, Integer> mapIndisponibleRadio = new HashMap<String, Integer>();
    /**
     * java.util.Timer cannot be reused after cancel(), so startGrantedRecord replaces it with a
     * new one before each recording.
     */
    Timer timerRecord = new Timer();
    /**
     * Watchdog timer for the current start attempt. It is cancelled on READY and in releasePlayer,
     * and replaced in initializePlayer.
     */
    Timer timerRadioIndisponible = new Timer();
    /**
     * Click listener that closes the drawer.
     */
    public View.OnClickListener leftMenuDrawerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            drawerLayout.closeDrawers();
        }
    };
    /**
     * Event bus for this view. It is registered (sticky) while the view is attached to a window.
     */
    private final EventBus mBus;
    private HoverThemer mHoverThemer;
    Snackbar snackbarRadioIndisponible;
    Snackbar snackbarFavLongClick;
    /**
     * Milliseconds counted by the watchdog since the last prepare. It grows by 1000 per tick and
     * is reset in initializePlayer.
     */
    int compteur = 0;
    Timer timerVibration = new Timer();
    private Handler mainHandler;
    private WaveLoadingView mWaveLoadingView;
    private DataSource.Factory mediaDataSourceFactory;
    private DefaultTrackSelector trackSelector;
    /**
     * Set to true at start and on every release.
     */
    private boolean shouldAutoPlay;
    /**
     * True when the player must be prepared with a new source: after creation and after any
     * playback error.
     */
    private boolean playerNeedsSource;
    /**
     * Window and position saved at release. initializePlayer seeks there before prepare when
     * resumeWindow is not C.INDEX_UNSET.
     */
    private int resumeWindow;
    private long resumePosition;
    /**
     * Per-player poller that turns playback state into UI changes. It is created with each new
     * player and stopped in releasePlayer.
     */
    private DebugTextViewHelper debugViewHelper;
    /**
     * Stream URI and type chosen in startPlayer for the next prepare.
     */
    private Uri contentUri;
    private int contentType;
    private SimpleExoPlayerView simpleExoPlayerView;
    /**
     * Post key of the radio that last got a star. startPlayer uses it to move the star when the
     * radio changes.
     */
    private String lastRadioKey;
    /**
     * The live player, or null when released. Many methods here read null as "nothing is playing".
     */
    private SimpleExoPlayer player;

    /**
     * Assigns the bus and themer before onCreate, because onCreate calls initThemeColor, which
     * reads mHoverThemer.
     */
    public RadiosFragment(Context context, EventBus bus, HoverThemer hoverThemer) {
        super(context);
        mBus = bus;
        mHoverThemer = hoverThemer;
        onCreate();
    }

    /**
     * Builds the whole screen once. The order matters: the layout before any findViewById,
     * initMapping before anything reads its fields, the seekbar listener before initVolume so
     * volume changes reach the system, and initFavoriteList before onResume so defaultRadio is set
     * when playback starts.
     */
    private void onCreate() {

        // Inflates into this view (attachToRoot true), so findViewById here finds the layout's
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.radios_fragment, this, true);
        AdsSpecificData.dateDemarrage = new Date();
        // Binds every view field and sets audioManager. Almost every later step in this method
        // depends on it.
        initMapping();
        initPlayerVisibilityListenersAndColors();

        // ajouter l'ecouteur sur les boutons favoris
        addLongClickListenerToFavoriteBtn();
        // Must run after initMapping, which fills list and selectedAudioButton.
        addLongClickListenerToDefaultBtn();


        addStopRecordListener();
        addChatListener();
        addRecListener();
        addOnClickPlayPauseListener();
        addOnClickPreviousListener();
        addOnClickNextListener();

        // Normal clicks on the centre button go to onClick, like the favourite buttons.
        selectedAudioButton.setOnClickListener(this);
        stream = new StreamingMediaPlayer(getContext());

        // Runs after the seekbar listener is set, so any progress it changes is forwarded to the
        // music stream.
        initVolume();
        // firebase
        loginToFireBase();
        // Listens to "posts" only if already signed in at construction. Later sign-ins are picked
        // up by checkAuthSucess.
        initPostsListener();
        initNewComment();
        // Clears any stored sleep-timer schedule at startup with a synchronous commit.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().remove(SCHEDULED_TIME_KEY).commit();
        Alarm.getRadioNames();


        simpleExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
        simpleExoPlayerView.setControllerVisibilityListener(RadiosFragment.this);
        simpleExoPlayerView.requestFocus();

        shouldAutoPlay = true;
        // Resets the resume point so the first prepare starts at the default position.
        clearResumePosition();
        mediaDataSourceFactory = buildDataSourceFactory(true);
        mainHandler = new Handler();

        // Data source used by buildMediaSource.
        dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "aa"));
        initFavoriteList();
        // Cleared after loginToFireBase so that its hide-views branch is skipped during this first
        // construction only.
        isFirstTime = false;
        // Lifecycle steps run by hand: onStart shows dialogs and checks chat sign-in, and onResume
        // starts the stored radio or an alarm's radio.
        onStart();
        onResume();

        player_volume_plus.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // SeekBar clamps progress to 0..max, so a press at the limit changes nothing. The
                // seekbar listener forwards each change to the system volume.
                volumeSeekbar.setProgress(volumeSeekbar.getProgress() + 1);

            }
        });
        player_volume_moins.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                volumeSeekbar.setProgress(volumeSeekbar.getProgress() - 1);

            }
        });

        initThemeColor();
        // Cycles the theme 1, 2, 3, 4, 1, saving it under "selectedTheme" before redrawing. Each
        // branch ends with initFavoriteList and initThemeColor, and initThemeColor sets the theme
        // button's final background, so the one set in the branch is replaced.
        theme.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Reads the stored theme rather than MainActivity.selectedTheme, so the cycle
                // continues from the saved value.
                int selectedTheme = SplashBaseActivity.pref.getInt("selectedTheme", 1);
                MainActivity.selectedTheme = selectedTheme;
                // cycle to the next theme
                if (MainActivity.selectedTheme == 1) {
                    theme.setBackground(getResources().getDrawable(R.drawable.tra_square_two));
                    SplashBaseActivity.edit.putInt("selectedTheme", 2);
                    SplashBaseActivity.edit.commit();
                    getActivity();
                    MainActivity.selectedTheme = 2;
                    initFavoriteList();
                    initThemeColor();
                } else if (MainActivity.selectedTheme == 2) {
                    theme.setBackground(getResources().getDrawable(R.drawable.tra_square_tree));
                    SplashBaseActivity.edit.putInt("selectedTheme", 3);
                    SplashBaseActivity.edit.commit();
                    getActivity();
                    MainActivity.selectedTheme = 3;
                    initFavoriteList();
                    initThemeColor();
                } else if (MainActivity.selectedTheme == 3) {
                    theme.setBackground(getResources().getDrawable(R.drawable.tra_square_one));
                    SplashBaseActivity.edit.putInt("selectedTheme", 4);
                    SplashBaseActivity.edit.commit();
                    getActivity();
                    MainActivity.selectedTheme = 4;
                    initFavoriteList();
                    initThemeColor();
                } else if (MainActivity.selectedTheme == 4) {
                    theme.setBackground(getResources().getDrawable(R.drawable.tra_square_one));
                    SplashBaseActivity.edit.putInt("selectedTheme", 1);
                    SplashBaseActivity.edit.commit();
                    getActivity();
                    MainActivity.selectedTheme = 1;
                    initFavoriteList();
                    initThemeColor();
                }
            }
        });
    }

    /**
     * Runs on every attach: shows the banner ad, subscribes to the bus, marks this screen as
     * selected, recolours the hover menu to the current theme, and re-checks chat sign-in and
     * favourite drawing.
     */
    @Override
    protected void onAttachedToWindow() {
        getActivity().showBanner();
        super.onAttachedToWindow();
        // Sticky registration delivers the last posted event at once. onDetachedFromWindow
        // unregisters, so the pair must stay balanced.
        mBus.registerSticky(this);
        getActivity().selectedFragment = "RadiosFragment";
        // Each link of the hover-menu chain is null-checked before the menu colours are set.
        if (getActivity().mHoverMenuView != null && getActivity().mHoverMenuView.getmHoverMenuView() != null && getActivity().mHoverMenuView.getmHoverMenuView().getmShadeView() != null && getActivity().mHoverMenuView.getmHoverMenuView().getmContentView() != null && getActivity().mHoverMenuView.getmHoverMenuView().getmContentView().getmTabSelectorView() != null) {
            getActivity().mHoverMenuView.getmHoverMenuView().getmShadeView().setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
            getActivity().mHoverMenuView.getmHoverMenuView().getmContentView().getmTabSelectorView().setSelectorColor(MainActivity.SELECTED_THEME_FORGROUND);
        }

        // A chat sign-in made on another tab starts the badges and the star here.
        checkAuthSucess();
        initFavoriteList();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Paired with the registerSticky in onAttachedToWindow.
        mBus.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Favourite buttons resolve their radio from the preference key held in their content
     * description, for example "fav3". A placeholder opens the picker; any other radio becomes
     * defaultRadio and plays if it differs from the current one. The centre button opens the
     * picker only when it holds the placeholder. Every click that does not open the picker ends
     * with an interstitial request.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof ImageView) {
            // Counts every ImageView click, not only favourite buttons, before the id check.
            countClick++;
            if (v.getId() == R.id.fav1 || v.getId() == R.id.fav2 || v.getId() == R.id.fav3 || v.getId() == R.id.fav4 || v.getId() == R.id.fav5 || v.getId() == R.id.fav6 || v.getId() == R.id.fav7 || v.getId() == R.id.fav8 || v.getId() == R.id.fav9 || v.getId() == R.id.fav10 || v.getId() == R.id.fav11 || v.getId() == R.id.fav12) {
                // getRadioByReferenceName never returns null; an unknown or empty reference yields
                // the "vide" placeholder.
                tempRadio = getRadioByReferenceName(SplashBaseActivity.pref.getString(v.getContentDescription().toString(), ""));
                // Placeholder slot: clears every radio's favourite flag and position, then opens
                // the picker for this slot and returns.
                if (tempRadio != null && tempRadio.getReference().equals("vide")) {
                    for (Radio radio : SplashScreen.listRadio) {
                        hidePlayer();
                        radio.setAsShownInFavoriteList(false);
                        radio.setPosition(-1L);
                    }
                    // Records which slot the picker result should go to. In this branch v is one
                    // of fav1 to fav12, so the centre-button fallback does not apply.
                    longClickedFav = v.getId() == R.id.fav1 ? fav1 : v.getId() == R.id.fav2 ? fav2 : v.getId() == R.id.fav3 ? fav3 : v.getId() == R.id.fav4 ? fav4 : v.getId() == R.id.fav5 ? fav5 : v.getId() == R.id.fav6 ? fav6 : v.getId() == R.id.fav7 ? fav7 : v.getId() == R.id.fav8 ? fav8 : v.getId() == R.id.fav9 ? fav9 : v.getId() == R.id.fav10 ? fav10 : v.getId() == R.id.fav11 ? fav11 : v.getId() == R.id.fav12 ? fav12 : selectedAudioButton;
                    headerTitle1 = (v.getId() == R.id.center_item ? Keys.RADIO_PAR_DEFAULT : Keys.FAVORIS) + " :";
                    headerTitle2 = (v.getId() == R.id.center_item ? Keys.SELECTIONNER_RADIO_PAR_DEFAUT : Keys.SELECTIONNER_RADIO_PREFERE);
                    startRadioFragmentActivity();
                    return;
                }
                // Re-clicking the radio that is already playing does not restart it. With no
                // defaultRadio set, nothing starts either.
                if (tempRadio != null && defaultRadio != null && !tempRadio.getReference().equals(defaultRadio.getReference())) {
                    defaultRadio = tempRadio;
                    if (!record) {
                        startSelectedAudio(true);
                    } else {
                        startSelectedAudio(true);
                    }
                }
                // The hint shows while long-click has never been used ("longClickUsed" empty),
                // only on a multiple of seven clicks, and not when it is already visible;
                // otherwise a visible hint is dismissed.
                String longClickUsed = SplashBaseActivity.pref.getString("longClickUsed", "");
                if ((longClickUsed == null || longClickUsed.equals("")) && countClick % 7 == 0 && snackbarFavLongClick != null && !snackbarFavLongClick.isShown()) {
                    snackbarFavLongClick.setText(Keys.LONG_CLICK_CHANGE_FAVORITE).show();
                    snackbarFavLongClick.show();
                } else if (snackbarFavLongClick != null && snackbarFavLongClick.isShown()) {
                    snackbarFavLongClick.dismiss();
                }
            }
        }
        // Centre button: only the placeholder case leads to the picker; a real radio keeps
        // playing.
        if (v.getId() == R.id.center_item) {
            tempRadio = getRadioByReferenceName(SplashBaseActivity.pref.getString(v.getContentDescription().toString(), ""));
            if (tempRadio != null && tempRadio.getReference().equals("vide")) {
                for (Radio radio : SplashScreen.listRadio) {
                    hidePlayer();
                    radio.setAsShownInFavoriteList(false);
                    radio.setPosition(-1L);
                }
                // Here v is the centre button, so the chain falls through to selectedAudioButton
                // and the headers pick the default-radio pair.
                longClickedFav = v.getId() == R.id.fav1 ? fav1 : v.getId() == R.id.fav2 ? fav2 : v.getId() == R.id.fav3 ? fav3 : v.getId() == R.id.fav4 ? fav4 : v.getId() == R.id.fav5 ? fav5 : v.getId() == R.id.fav6 ? fav6 : v.getId() == R.id.fav7 ? fav7 : v.getId() == R.id.fav8 ? fav8 : v.getId() == R.id.fav9 ? fav9 : v.getId() == R.id.fav10 ? fav10 : v.getId() == R.id.fav11 ? fav11 : v.getId() == R.id.fav12 ? fav12 : selectedAudioButton;
                headerTitle1 = (v.getId() == R.id.center_item ? Keys.RADIO_PAR_DEFAULT : Keys.FAVORIS) + " :";
                headerTitle2 = (v.getId() == R.id.center_item ? Keys.SELECTIONNER_RADIO_PAR_DEFAUT : Keys.SELECTIONNER_RADIO_PREFERE);
                startRadioFragmentActivity();
                return;
            }
            if (!record) {
                showPlayer();
            }
        }
        // Runs for any click that did not return above, including clicks that changed nothing.
        getActivity().showInterstitial(1);
    }

    /**
     * Raises a low volume on start. Integer division example: with a maximum of 15, a current
     * volume of 5 or less (15 / 3 = 5) moves the bar to 7 (15 / 2), and the seekbar listener sets
     * the stream to 7.
     */
    private void initVolume() {

        int volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= volumeMax / 3) {
            volumeSeekbar.setProgress(volumeMax / 2);
        }
        String email = SplashBaseActivity.pref.getString("email", "");
        String password = SplashBaseActivity.pref.getString("password", "");
        // When the stored email and password equal the two string resources, the bar is set to
        // zero, which also mutes the stream through the listener.
        if (email != null && password != null && email.equals(getResources().getString(R.string.email1)) && password.equals(getResources().getString(R.string.password1))) {
            volumeSeekbar.setProgress(0);
        }
    }

    /**
     * Lists every radio that cannot be recorded: not record-authorised and with no stream type or
     * "NONE", the same test the REC button uses. Each name is followed by " / ".
     */
    public void initSwitDialogueRecordImposible() {
        String impossibleToRecordMessage = "";
        for (Radio radi : SplashScreen.listRadio) {
            if (!radi.isRecordAuthorized() && (radi.getTypeStream() == null || radi.getTypeStream().equals("NONE")))
                impossibleToRecordMessage += radi.getLibelle() + " / ";
        }
        alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText(Keys.RECORD_IMPOSSIBLE_MESSAGE).setContentText(Keys.RECORD_IMPOSSIBLE_MESSAGE_DETAIL + " " + impossibleToRecordMessage).setConfirmText(Keys.FIN).showCancelButton(false).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Draws all twelve favourite slots, then resolves and draws defaultRadio from the "default"
     * preference. Empty slots are filled and saved here, so later calls find stored references.
     */
    public void initFavoriteList() {
        String fav1KeyTemp = SplashBaseActivity.pref.getString("fav1", "");
        initFavoriteByParams(fav1KeyTemp, SplashBaseActivity.edit, fav1, fav1.getContentDescription().toString(), fav1Text);
        String fav2KeyTemp = SplashBaseActivity.pref.getString("fav2", "");
        initFavoriteByParams(fav2KeyTemp, SplashBaseActivity.edit, fav2, fav2.getContentDescription().toString(), fav2Text);
        String fav3KeyTemp = SplashBaseActivity.pref.getString("fav3", "");
        initFavoriteByParams(fav3KeyTemp, SplashBaseActivity.edit, fav3, fav3.getContentDescription().toString(), fav3Text);
        String fav4KeyTemp = SplashBaseActivity.pref.getString("fav4", "");
        initFavoriteByParams(fav4KeyTemp, SplashBaseActivity.edit, fav4, fav4.getContentDescription().toString(), fav4Text);
        String fav5KeyTemp = SplashBaseActivity.pref.getString("fav5", "");
        initFavoriteByParams(fav5KeyTemp, SplashBaseActivity.edit, fav5, fav5.getContentDescription().toString(), fav5Text);
        String fav6KeyTemp = SplashBaseActivity.pref.getString("fav6", "");
        initFavoriteByParams(fav6KeyTemp, SplashBaseActivity.edit, fav6, fav6.getContentDescription().toString(), fav6Text);
        String fav7KeyTemp = SplashBaseActivity.pref.getString("fav7", "");
        initFavoriteByParams(fav7KeyTemp, SplashBaseActivity.edit, fav7, fav7.getContentDescription().toString(), fav7Text);
        String fav8KeyTemp = SplashBaseActivity.pref.getString("fav8", "");
        initFavoriteByParams(fav8KeyTemp, SplashBaseActivity.edit, fav8, fav8.getContentDescription().toString(), fav8Text);
        String fav9KeyTemp = SplashBaseActivity.pref.getString("fav9", "");
        initFavoriteByParams(fav9KeyTemp, SplashBaseActivity.edit, fav9, fav9.getContentDescription().toString(), fav9Text);
        String fav10KeyTemp = SplashBaseActivity.pref.getString("fav10", "");
        initFavoriteByParams(fav10KeyTemp, SplashBaseActivity.edit, fav10, fav10.getContentDescription().toString(), fav10Text);
        String fav11KeyTemp = SplashBaseActivity.pref.getString("fav11", "");
        initFavoriteByParams(fav11KeyTemp, SplashBaseActivity.edit, fav11, fav11.getContentDescription().toString(), fav11Text);
        String fav12KeyTemp = SplashBaseActivity.pref.getString("fav12", "");
        initFavoriteByParams(fav12KeyTemp, SplashBaseActivity.edit, fav12, fav12.getContentDescription().toString(), fav12Text);

        // The key is a literal here, while the fallback below saves under the centre button's
        // content description.
        String defaultTemp = SplashBaseActivity.pref.getString("default", "");

        if (defaultTemp != null && !defaultTemp.equals("")) {
            defaultRadio = getRadioByReferenceName(defaultTemp);
            setRadioImage(defaultRadio, getContext(), selectedAudioButton, centerItemText);
        } else {
            // With no stored default, uses the catalogue radio flagged as default, or the
            // placeholder, and saves its reference at once.
            defaultRadio = getDefaultRadio();
            SplashBaseActivity.edit.putString(selectedAudioButton.getContentDescription().toString(), defaultRadio.getReference());
            SplashBaseActivity.edit.commit();
            setRadioImage(defaultRadio, getContext(), selectedAudioButton, centerItemText);
        }
        // Recolours the volume bar with the current foreground filter at the end of each redraw.
        changeVolumeSeekbarColor();
    }

    /**
     * An empty slot takes the catalogue radio whose favoriteName equals the slot key (favIndex),
     * or the "vide" placeholder if none does. Its reference is saved and committed, so the next
     * call goes through the first branch.
     */
    private void initFavoriteByParams(String favKeyTemp, SharedPreferences.Editor edit, ImageView favoriteBtn, String favIndex, TextView favoriteName) {
        if (favKeyTemp != null && !favKeyTemp.equals("")) {
            setRadioImage(getRadioByReferenceName(favKeyTemp), getContext(), favoriteBtn, favoriteName);
        } else {
            Radio fav = getRadioByFavoriteName(favIndex);
            edit.putString(favoriteBtn.getContentDescription().toString(), fav.getReference());
            edit.commit();
            setRadioImage(fav, getContext(), favoriteBtn, favoriteName);
        }
    }

    /**
     * Matches the bar to the music stream's range and current level. onProgressChanged runs for
     * user drags and for setProgress calls from the +/- buttons, the volume keys and initVolume,
     * and passes flags 0 to setStreamVolume, so no system volume UI appears.
     */
    public void initPlayerVisibilityListenersAndColors() {
        if (volumeSeekbar != null) {
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar arg0) {
                }

                public void onStartTrackingTouch(SeekBar arg0) {
                }

                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });
            changeVolumeSeekbarColor();
        }
    }


    /**
     * Binds every view field, loads the button animations, sets up the wave loading view and
     * builds the two snackbars. It also sets audioManager, which later setup steps read.
     */
    public void initMapping() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        selectedAudioButton = (ImageView) findViewById(R.id.center_item);
        layout_lecteur = (LinearLayout) findViewById(R.id.layout_lecteur);
        volumeSeekbar = (SeekBar) findViewById(R.id.volumeSeekbar);

        fav1 = (ImageView) findViewById(R.id.fav1);
        fav2 = (ImageView) findViewById(R.id.fav2);
        fav3 = (ImageView) findViewById(R.id.fav3);
        fav4 = (ImageView) findViewById(R.id.fav4);
        fav5 = (ImageView) findViewById(R.id.fav5);
        fav6 = (ImageView) findViewById(R.id.fav6);
        fav7 = (ImageView) findViewById(R.id.fav7);
        fav8 = (ImageView) findViewById(R.id.fav8);
        fav9 = (ImageView) findViewById(R.id.fav9);
        fav10 = (ImageView) findViewById(R.id.fav10);
        fav11 = (ImageView) findViewById(R.id.fav11);
        fav12 = (ImageView) findViewById(R.id.fav12);
        rippleBackground = (ShapeRipple) findViewById(R.id.ripple);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        racine = (RelativeLayout) findViewById(R.id.racine);
        rec = (Button) findViewById(R.id.rec);

        textFav1 = (TextView) findViewById(R.id.text_fav1);
        textFav2 = (TextView) findViewById(R.id.text_fav2);
        textFav3 = (TextView) findViewById(R.id.text_fav3);
        textFav4 = (TextView) findViewById(R.id.text_fav4);
        textFav5 = (TextView) findViewById(R.id.text_fav5);
        textFav6 = (TextView) findViewById(R.id.text_fav6);
        textFav7 = (TextView) findViewById(R.id.text_fav7);
        textFav8 = (TextView) findViewById(R.id.text_fav8);
        textFav9 = (TextView) findViewById(R.id.text_fav9);
        textFav10 = (TextView) findViewById(R.id.text_fav10);
        textFav11 = (TextView) findViewById(R.id.text_fav11);
        textFav12 = (TextView) findViewById(R.id.text_fav12);

        imageFav1 = (ImageView) findViewById(R.id.image_fav1);
        imageFav2 = (ImageView) findViewById(R.id.image_fav2);
        imageFav3 = (ImageView) findViewById(R.id.image_fav3);
        imageFav4 = (ImageView) findViewById(R.id.image_fav4);
        imageFav5 = (ImageView) findViewById(R.id.image_fav5);
        imageFav6 = (ImageView) findViewById(R.id.image_fav6);
        imageFav7 = (ImageView) findViewById(R.id.image_fav7);
        imageFav8 = (ImageView) findViewById(R.id.image_fav8);
        imageFav9 = (ImageView) findViewById(R.id.image_fav9);
        imageFav10 = (ImageView) findViewById(R.id.image_fav10);
        imageFav11 = (ImageView) findViewById(R.id.image_fav11);
        imageFav12 = (ImageView) findViewById(R.id.image_fav12);

        fav1Text = (AutofitTextView) findViewById(R.id.fav1_text);
        fav2Text = (AutofitTextView) findViewById(R.id.fav2_text);
        fav3Text = (AutofitTextView) findViewById(R.id.fav3_text);
        fav4Text = (AutofitTextView) findViewById(R.id.fav4_text);
        fav5Text = (AutofitTextView) findViewById(R.id.fav5_text);
        fav6Text = (AutofitTextView) findViewById(R.id.fav6_text);
        fav7Text = (AutofitTextView) findViewById(R.id.fav7_text);
        fav8Text = (AutofitTextView) findViewById(R.id.fav8_text);
        fav9Text = (AutofitTextView) findViewById(R.id.fav9_text);
        fav10Text = (AutofitTextView) findViewById(R.id.fav10_text);
        fav11Text = (AutofitTextView) findViewById(R.id.fav11_text);
        fav12Text = (AutofitTextView) findViewById(R.id.fav12_text);
        centerItemText = (AutofitTextView) findViewById(R.id.center_item_text);

        _animDown = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale_down);
        _animUp = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale_up);
        shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shakeanimation);

        player_play = (Button) findViewById(R.id.player_play);
        player_previous = (Button) findViewById(R.id.player_previous);
        player_next = (Button) findViewById(R.id.player_next);
        player_volume_plus = (Button) findViewById(R.id.player_volume_plus);
        player_volume_moins = (Button) findViewById(R.id.player_volume_moins);
        theme = (Button) findViewById(R.id.theme);
        // The touch listener only animates and returns false, so click listeners still fire.
        player_play.setOnTouchListener(_animListener);
        player_previous.setOnTouchListener(_animListener);
        player_next.setOnTouchListener(_animListener);
        player_volume_plus.setOnTouchListener(_animListener);
        player_volume_moins.setOnTouchListener(_animListener);

        text_rec = (TextView) findViewById(R.id.text_rec);
        frame_fav1 = (FrameLayout) findViewById(R.id.frame_fav1);
        frame_fav2 = (FrameLayout) findViewById(R.id.frame_fav2);
        frame_fav3 = (FrameLayout) findViewById(R.id.frame_fav3);
        frame_fav4 = (FrameLayout) findViewById(R.id.frame_fav4);
        frame_fav5 = (FrameLayout) findViewById(R.id.frame_fav5);
        frame_fav6 = (FrameLayout) findViewById(R.id.frame_fav6);
        frame_fav7 = (FrameLayout) findViewById(R.id.frame_fav7);
        frame_fav8 = (FrameLayout) findViewById(R.id.frame_fav8);
        frame_fav9 = (FrameLayout) findViewById(R.id.frame_fav9);
        frame_fav10 = (FrameLayout) findViewById(R.id.frame_fav10);
        frame_fav11 = (FrameLayout) findViewById(R.id.frame_fav11);
        frame_fav12 = (FrameLayout) findViewById(R.id.frame_fav12);

        // Order of list is slot order. addLongClickListenerToFavoriteBtn walks it.
        list.add(frame_fav1);
        list.add(frame_fav2);
        list.add(frame_fav3);
        list.add(frame_fav4);
        list.add(frame_fav5);
        list.add(frame_fav6);
        list.add(frame_fav7);
        list.add(frame_fav8);
        list.add(frame_fav9);
        list.add(frame_fav10);
        list.add(frame_fav11);
        list.add(frame_fav12);
        loadingText = (TextView) findViewById(R.id.center_loading_text);
        mWaveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        // Starts the wave at 10 percent in theme colours. initializePlayer resets it to 10, and
        // the watchdog raises it by 20 per tick.
        mWaveLoadingView.setAnimDuration(3000);
        mWaveLoadingView.setAmplitudeRatio(100);
        mWaveLoadingView.setShapeType(WaveLoadingView.ShapeType.RECTANGLE);
        mWaveLoadingView.setBorderWidth(10);
        mWaveLoadingView.setProgressValue(10);
        mWaveLoadingView.setWaveColor(MainActivity.SELECTED_THEME_BACKGROUND);
        mWaveLoadingView.setBorderColor(MainActivity.SELECTED_THEME_FORGROUND);
        mWaveLoadingView.setWaveBgColor(Color.parseColor("#ffffff"));
        // Loading view is hidden until buffering goes past 30 percent (see DebugTextViewHelper).
        findViewById(R.id.loading).setVisibility(View.GONE);
        fabAdd = (FloatingActionButton) findViewById(R.id.fab_add);
        fabShare = (FloatingActionButton) findViewById(R.id.fab_share);
        addFabAddClickListener();
        addFabShareClickListener();
        // Both snackbars are built once and reused. Tapping either dismisses it.
        snackbarRadioIndisponible = Snacky.builder().setActivity(getActivity()).error();
        snackbarRadioIndisponible.setDuration(AppBaseData.SNACK_BAR_RADIO_INDISPONIBLE_DURATION);
        snackbarRadioIndisponible.getView().setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                snackbarRadioIndisponible.dismiss();
            }
        });

        snackbarFavLongClick = Snacky.builder().setActivity(getActivity()).info();
        snackbarFavLongClick.setDuration(AppBaseData.SNACK_BAR_FAV_LONG_CLICK_DURATION);
        snackbarFavLongClick.getView().setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                snackbarFavLongClick.dismiss();
            }
        });
    }

    /**
     * Each container's first child is a RelativeLayout whose first child is the button, and the
     * casts depend on that layout shape. Click goes to onClick; long click opens the picker for
     * that slot.
     */
    public void addLongClickListenerToFavoriteBtn() {
        for (FrameLayout frame_fav : list) {
            ((RelativeLayout) frame_fav.getChildAt(0)).getChildAt(0).setOnClickListener(this);
            ((RelativeLayout) frame_fav.getChildAt(0)).getChildAt(0).setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Marks long-click as used so the seven-click hint stops, clears every radio's
                    // favourite flag and position for the picker, and remembers the pressed button
                    // as the slot to fill.
                    getActivity().showInterstitial(1);
                    hideToastLongClick();
                    hideToastStationNondisponible();
                    // Dereferences defaultRadio for the analytics label.
                    sendInfo("LongClickFavorite", defaultRadio.getLibelle(), "LongClickFavorite");
                    if (SplashBaseActivity.edit != null) {
                        SplashBaseActivity.edit.putString("longClickUsed", "true");
                        SplashBaseActivity.edit.commit();
                    }
                    for (Radio radio : SplashScreen.listRadio) {
                        if (radio != null) {
                            longClickedFav = (ImageView) v;
                            radio.setAsShownInFavoriteList(false);
                            radio.setPosition(-1L);
                        }
                    }
                    headerTitle1 = Keys.FAVORIS;
                    headerTitle2 = Keys.SELECTIONNER_RADIO_PREFERE;
                    startRadioFragmentActivity();
                    return true;
                }
            });

        }
    }

    /**
     * Long click on the centre button opens the picker for the default radio, with the same steps
     * as the favourite buttons but the default-radio headers.
     */
    public void addLongClickListenerToDefaultBtn() {
        selectedAudioButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getActivity().showInterstitial(1);
                hideToastLongClick();
                hideToastStationNondisponible();
                if (SplashBaseActivity.edit != null) {
                    SplashBaseActivity.edit.putString("longClickUsed", "true");
                    SplashBaseActivity.edit.commit();
                }
                for (Radio radio : SplashScreen.listRadio) {
                    if (radio != null) {
                        longClickedFav = (ImageView) v;
                        radio.setAsShownInFavoriteList(false);
                        radio.setPosition(-1L);
                    }
                }
                headerTitle1 = Keys.RADIO_PAR_DEFAULT + " :";
                headerTitle2 = Keys.SELECTIONNER_RADIO_PAR_DEFAUT;
                startRadioFragmentActivity();
                return true;
            }
        });
    }

    /**
     * Dismisses the unavailable-radio snackbar if it is showing.
     */
    public void hideToastStationNondisponible() {
        if (snackbarRadioIndisponible != null && snackbarRadioIndisponible.isShown()) {
            snackbarRadioIndisponible.dismiss();
        }
    }

    /**
     * Dismisses the long-click hint if it is showing.
     */
    public void hideToastLongClick() {
        if (snackbarFavLongClick != null && snackbarFavLongClick.isShown()) {
            snackbarFavLongClick.dismiss();
        }
    }

    /**
     * Toggles recording. A start on a radio that is not record-authorised and has no usable stream
     * type shows the dialog listing such radios instead.
     */
    public void addRecListener() {
        rec.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!record) {
                    if (!defaultRadio.isRecordAuthorized() && (defaultRadio.getTypeStream() == null || defaultRadio.getTypeStream().equals("NONE"))) {
                        initSwitDialogueRecordImposible();
                        alertDialog.show();
                        sendInfo("RecordImpossible", defaultRadio.getLibelle(), "RecordImpossible");
                    } else {
                        sendInfo("StartRecord", defaultRadio.getLibelle(), "StartRecordRadio");
                        getActivity().showInterstitial(1);
                        startRecord();
                    }
                } else {
                    stopRecord();
                }
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Linear search on favoriteName. With no match it returns a new "vide" placeholder whose
     * colours follow the current theme, so the result is never null.
     */
    public Radio getRadioByFavoriteName(String favoriteName) {
        for (Radio radio : SplashScreen.listRadio) {
            if (favoriteName.equals(radio.getFavoriteName())) {
                return radio;
            }
        }
        // Theme 4 and any other value use fixed hex colours.
        String backgroundColor = MainActivity.selectedTheme == 1 ? AppSpecificData.THEME1_BACKGROUND_COLOR : MainActivity.selectedTheme == 2 ? AppSpecificData.THEME2_BACKGROUND_COLOR : MainActivity.selectedTheme == 3 ? AppSpecificData.THEME3_BACKGROUND_COLOR : "#27AAE1";
        String foregroundColor = MainActivity.selectedTheme == 1 ? AppSpecificData.THEME1_FORGROUND_COLOR : MainActivity.selectedTheme == 2 ? AppSpecificData.THEME2_FORGROUND_COLOR : MainActivity.selectedTheme == 3 ? AppSpecificData.THEME3_FORGROUND_COLOR : "#FFFFFF";
        return new Radio(radio.fm.web.tra.model.R.id.r0, "vide", Keys.CLIQUER_ICI, Keys.CLIQUER_ICI, "", "fav1", backgroundColor, foregroundColor, "false", "true", "false", 0L, AppSpecificData.DEFAULT_POST, "false", AppBaseData.RADIO_SERVER, null);
    }

    /**
     * Returns the first catalogue radio flagged default, else a new themed "vide" placeholder.
     */
    public Radio getDefaultRadio() {
        for (Radio radio : SplashScreen.listRadio) {
            if (radio.isDefault()) {
                return radio;
            }
        }
        String backgroundColor = MainActivity.selectedTheme == 1 ? AppSpecificData.THEME1_BACKGROUND_COLOR : MainActivity.selectedTheme == 2 ? AppSpecificData.THEME2_BACKGROUND_COLOR : MainActivity.selectedTheme == 3 ? AppSpecificData.THEME3_BACKGROUND_COLOR : "#27AAE1";
        String foregroundColor = MainActivity.selectedTheme == 1 ? AppSpecificData.THEME1_FORGROUND_COLOR : MainActivity.selectedTheme == 2 ? AppSpecificData.THEME2_FORGROUND_COLOR : MainActivity.selectedTheme == 3 ? AppSpecificData.THEME3_FORGROUND_COLOR : "#FFFFFF";
        return new Radio(radio.fm.web.tra.model.R.id.r0, "vide", Keys.CLIQUER_ICI, Keys.CLIQUER_ICI, "", "fav1", backgroundColor, foregroundColor, "false", "true", "false", 0L, AppSpecificData.DEFAULT_POST, "false", AppBaseData.RADIO_SERVER, null);
    }

    /**
     * Never returns null: a reference unknown to SplashScreen yields a new themed "vide"
     * placeholder, so callers' null checks on the result never fire.
     */
    public Radio getRadioByReferenceName(String reference) {
        Radio temp = SplashScreen.getRadioByReferenceName(reference);
        if (temp != null) {
            return temp;
        }
        String backgroundColor = MainActivity.selectedTheme == 1 ? AppSpecificData.THEME1_BACKGROUND_COLOR : MainActivity.selectedTheme == 2 ? AppSpecificData.THEME2_BACKGROUND_COLOR : MainActivity.selectedTheme == 3 ? AppSpecificData.THEME3_BACKGROUND_COLOR : "#27AAE1";
        String foregroundColor = MainActivity.selectedTheme == 1 ? AppSpecificData.THEME1_FORGROUND_COLOR : MainActivity.selectedTheme == 2 ? AppSpecificData.THEME2_FORGROUND_COLOR : MainActivity.selectedTheme == 3 ? AppSpecificData.THEME3_FORGROUND_COLOR : "#FFFFFF";
        return new Radio(radio.fm.web.tra.model.R.id.r0, "vide", Keys.CLIQUER_ICI, Keys.CLIQUER_ICI, "", "fav1", backgroundColor, foregroundColor, "false", "true", "false", 0L, AppSpecificData.DEFAULT_POST, "false", AppBaseData.RADIO_SERVER, null);
    }

    /**
     * Tints the bar with MainActivity.PORTER_FORGROUND, so it must run after initThemeColor
     * rebuilds that filter to show the new theme.
     */
    @SuppressLint("NewApi")
    public void changeVolumeSeekbarColor() {

        volumeSeekbar.getProgressDrawable().setColorFilter(MainActivity.PORTER_FORGROUND);
        volumeSeekbar.getThumb().setColorFilter(MainActivity.PORTER_FORGROUND);


    }

    /**
     * Without a URL it only stops the ripple. Otherwise it starts playback; the flag adds an early
     * release, but startPlayer releases the player and stops any recording in any case.
     */
    public void startSelectedAudio(Boolean isReleasePlayer) {
        Radio selectedAudio = defaultRadio;
        if (selectedAudio == null || selectedAudio.getUrl() == null || (selectedAudio.getUrl().equals(""))) {
            rippleBackground.stopRipple();
        } else {
            if (isReleasePlayer) {
                releasePlayer();
            }
            stopRecord();
            startPlayer();
        }
    }

    /**
     * Restarts playback for defaultRadio: releases the old player, stops the recording and the
     * recordings-screen player, updates the chat post and star, prepares the new source, saves
     * "default" and may start the foreground service.
     */
    public void startPlayer() {
        releasePlayer();
        stopRecord();
        // Stops the recordings-screen player so two players do not play at once.
        if (MainActivity.enregistrementFragement != null) {
            MainActivity.enregistrementFragement.stopPlayer();
        }
        MainActivity.isRadioStarted = true;
        MainActivity.isRecordStarted = false;
        MainActivity.initColors();
        if (MainActivity.enregistrementFragement != null) {
            EnregistrementFragement.lastSelectedPath = null;
            MainActivity.enregistrementFragement.selectedPath = "";
        }

        // Closes an open recording list on the recordings screen and rebuilds that screen.
        if (MainActivity.enregistrementFragement != null && EnregistrementFragement.inboxLayoutListView != null
                && EnregistrementFragement.inboxLayoutListView.getVisibility() == View.VISIBLE) {
            MainActivity.enregistrementFragement.isActionFileDeleted = "fromDelete";
            EnregistrementFragement.inboxLayoutListView.closeWithAnim();
            EnregistrementFragement.inboxLayoutListView.setVisibility(View.INVISIBLE);
            EnregistrementFragement.inboxBackgroundScrollView.setVisibility(View.VISIBLE);
            MainActivity.enregistrementFragement.entete.setVisibility(View.INVISIBLE);
            MainActivity.enregistrementFragement.onCreate();
        }
        if (getActivity().chatFragement != null
                && !AppSpecificData.DEFAULT_POST.equals(defaultRadio.getPostkey())) {
            AppSpecificData.DEFAULT_POST = defaultRadio.getPostkey();
        }
        // DEFAULT_POST ends up as the playing radio's post key whether or not the chat screen
        // exists.
        AppSpecificData.DEFAULT_POST = defaultRadio.getPostkey();
        rippleBackground.stopRipple();
        setRadioImage(defaultRadio, getContext(), selectedAudioButton, centerItemText);
        text_rec.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        rec.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        rec.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
        // URLs ending in "m3u8" are marked HLS; buildMediaSource still infers the type from the
        // URI itself.
        int type = defaultRadio.getUrl() != null && defaultRadio.getUrl().endsWith("m3u8") ? C.TYPE_HLS
                : C.TYPE_OTHER;
        contentUri = Uri.parse(defaultRadio.getUrl());
        contentType = type;
        isPauseClicked = false;
        // releasePlayer above set player to null, so a player is built here unless the URI is a
        // local file that still needs read permission.
        if (player == null && !maybeRequestPermission()) {
            initializePlayer();
        } else {
            player.setPlayWhenReady(true);
        }
        // Moves the listener "star" from the previous radio's post to the new one. Example:
        // switching from A to B adds one to B's starCount and removes one from A's. Replaying the
        // same radio changes nothing. The first start only adds the star.
        if (SplashScreen.isAuthSuccess && AppBaseData.IS_CHAT_ENABLED) {
            if (lastRadioKey != null && !lastRadioKey.equals(defaultRadio.getPostkey()) && SplashScreen.mDatabase != null && SplashScreen.mDatabase.child("posts") != null) {
                onStarClicked(SplashScreen.mDatabase.child("posts").child(defaultRadio.getPostkey()));
                onLastStarClicked(SplashScreen.mDatabase.child("posts").child(lastRadioKey));
                lastRadioKey = defaultRadio.getPostkey();
            } else if (lastRadioKey == null && SplashScreen.mDatabase != null && SplashScreen.mDatabase.child("posts") != null) {
                lastRadioKey = defaultRadio.getPostkey();
                onStarClicked(SplashScreen.mDatabase.child("posts").child(defaultRadio.getPostkey()));
            }

        } else {
            // Without chat sign-in the key is still tracked, so a later start can move the star
            // correctly.
            lastRadioKey = defaultRadio.getPostkey();
        }
        // Square stroked ripple with a 4.5 s cycle. DebugTextViewHelper starts it on READY.
        rippleBackground.setEnableStrokeStyle(true);
        rippleBackground.setRippleShape(new Square());
        rippleBackground.setRippleDuration(4500);
        volumeSeekbar.getThumb().setColorFilter(MainActivity.PORTER_FORGROUND);
        volumeSeekbar.getProgressDrawable().setColorFilter(MainActivity.PORTER_FORGROUND);
        // Saves the playing radio as "default" with a synchronous commit.
        SplashBaseActivity.edit.putString("default", defaultRadio.getReference());
        SplashBaseActivity.edit.commit();
        // Theme 4 takes its colours from the playing radio, so each radio change recolours the
        // screen.
        if(MainActivity.selectedTheme == 4){
            initThemeColor();
        }
        startForgroundService();
        isPauseClickedByUser = false;
    }

    /**
     * Starts recording with no extra checks; see startGrantedRecord.
     */
    public void startRecord() {
        startGrantedRecord();
    }

    /**
     * Starts recording the playing radio unless a recording is already running. HLS radios
     * (typeStream "m3u8") are captured by PlaylistDownloader into a per-reference folder under the
     * external music directory, in a file named the reference, "_", a "dd-MM-yyyy HH-mm-ss"
     * timestamp and ".mp3". Other radios go through StreamingMediaPlayer. The elapsed-time
     * label updates once a second.
     */
    public void startGrantedRecord() {
        if (!record) {
            recodedSeconde = 0L;
            // Replaces the cancelled timer, because a cancelled java.util.Timer rejects new tasks.
            timerRecord.cancel();
            timerRecord = new Timer();
            rec.setBackground(getResources().getDrawable(R.drawable.tra_square_stop_record));
            rec.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
            stream = new StreamingMediaPlayer(getContext());
            record = true;
            text_rec.setVisibility(View.VISIBLE);
            final Handler handler = new Handler();
            // TimerTask runs on the timer thread, so the label update is posted to the main thread
            // through the handler created on it.
            TimerTask doAsynchronousTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            recodedSeconde++;
                            text_rec.setText(formatHHMMSS(recodedSeconde));
                        }
                    });
                }
            };
            // First tick at 0 ms, so the label shows 00:01 at once and advances each second.
            timerRecord.schedule(doAsynchronousTask, 0, 1000);
            try {

                if (defaultRadio.getTypeStream() != null && defaultRadio.getTypeStream().equals("m3u8")) {
                    // HLS streams are recorded by downloading the playlist segments
                    downloader = new PlaylistDownloader(defaultRadio.getUrl(), this);
                    // First external music directory for this app. The per-radio subfolder is
                    // created below if missing.
                    String path = getActivity().getApplicationContext().getExternalFilesDirs(Environment.DIRECTORY_MUSIC)[0].getPath();
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String newPath = path + "/" + defaultRadio.getReference() + "/";
                    File file1 = new File(newPath);
                    if (!file1.exists()) {
                        file1.mkdirs();
                    }

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss");
                    // Clears the stop flag before downloading. stopRecord sets it to end the
                    // download.
                    downloader.isInterrupted = false;
                    downloader.download(newPath + defaultRadio.getReference() + "_" + sdf.format(new Date()) + ".mp3");

                } else {
                    stream = new StreamingMediaPlayer(getContext());
                    stream.startStreaming(defaultRadio.getUrl(), defaultRadio.getReference());
                }
            } catch (IOException e) {
                // Failures to start the recording are reported to analytics, and the recording
                // state ends.
                sendInfo("alertRecod", defaultRadio.getLibelle(), "alertRecod");
                stopRecord();
            }
        }
    }


    /**
     * Stops a running recording unless dontStopRecord is set, and clears that flag in either case.
     * Each call while not recording only clears the flag.
     */
    public void stopRecord() {
        if (record && !dontStopRecord) {
            record = false;
            timerRecord.cancel();
            text_rec.setVisibility(View.GONE);
            rec.setBackground(getResources().getDrawable(R.drawable.tra_square_record));
            rec.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
            if (downloader != null) {
                downloader.isInterrupted = true;
            }
            // The streaming recorder is interrupted only when both its input and output streams
            // exist. Exceptions from interrupt are swallowed.
            if (stream != null && stream.getInputStream() != null && stream.getOut() != null) {
                try {
                    stream.interrupt();
                } catch (Exception x) {
                }
            }
            getActivity().showInterstitial(1);
            // After one second, shows the player and makes favourite buttons 1, 5, 7 and 8
            // visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPlayer();
                    fav5.setVisibility(View.VISIBLE);
                    fav1.setVisibility(View.VISIBLE);
                    fav7.setVisibility(View.VISIBLE);
                    fav8.setVisibility(View.VISIBLE);
                }
            }, 1000);
        }
        dontStopRecord = false;
    }

    /**
     * Returns true when the content URI is a local file that still needs read permission. Network
     * streams return false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean maybeRequestPermission() {
        if (requiresPermission(contentUri)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only on Android M or later, for a file URI, when READ_EXTERNAL_STORAGE is not granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean requiresPermission(Uri uri) {
        return Util.SDK_INT >= Build.VERSION_CODES.M && Util.isLocalFileUri(uri) && getContext().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Starts the ripple only when a player exists.
     */
    public void highCPU() {
        if (rippleBackground != null && player != null) {
            rippleBackground.startRipple();
        }
        showPlayer();
    }

    /**
     * Releases the player and shows the play icon. It does nothing when no player exists.
     */
    public void stopPlayer() {
        if (player != null) {
            releasePlayer();
            isPauseClicked = true;
            player_play.setBackground(getResources().getDrawable(R.drawable.tra_square_play));
            player_play.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
            rippleBackground.stopRipple();
        }
    }

    /**
     * Runs once per process: the first launch stores the installed version code with counter 1.
     * When AppBaseData.VERSION_CODE is above both the installed and the stored code, the update
     * dialog appears when the counter is a multiple of FREQUENCE_NEW_VERSION, and the counter then
     * increments. Example with frequency 3: counters 1 and 2 pass, 3 shows it. Otherwise, and on
     * later calls, the rating dialog appears when nbVisite is a multiple of FREQUENCE_RATE_APP and
     * the app is not rated.
     */
    public void checkNouvelleVersion() {
        if (firstAcess) {
            firstAcess = false;
            PackageManager pm = getContext().getPackageManager();
            Integer versionCode = null;
            try {
                // versionCode stays null if the package lookup fails. The comparison below checks
                // it for null.
                versionCode = pm.getPackageInfo(getContext().getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();

            }
            versionCodeCounter = SplashBaseActivity.pref.getLong("versionCodeCount", 1L);
            Integer prefVersionCode = SplashBaseActivity.pref.getInt("versionCode", 0);
            // No stored code means a first launch. The installed code becomes the baseline.
            if (prefVersionCode == null || prefVersionCode.equals(0)) {
                // first launch of the app
                SplashBaseActivity.edit.putInt("versionCode", versionCode);
                SplashBaseActivity.edit.putLong("versionCodeCount", 1L);
                versionCodeCounter = 1L;
                prefVersionCode = versionCode;
                SplashBaseActivity.edit.commit();
            }
            if (AppBaseData.VERSION_CODE != null && versionCode != null && AppBaseData.VERSION_CODE > versionCode && AppBaseData.VERSION_CODE > prefVersionCode) {
                if (versionCodeCounter % AppBaseData.FREQUENCE_NEW_VERSION == 0L) {
                    initSwitDialogueNewVersion();
                    alertDialog.show();
                }
                versionCodeCounter++;
                SplashBaseActivity.edit.putLong("versionCodeCount", versionCodeCounter);
                SplashBaseActivity.edit.commit();

            } else if (MainActivity.nbVisite != null && MainActivity.nbVisite % AppBaseData.FREQUENCE_RATE_APP == 0 && !MainActivity.isApplicationRated) {
                initSwitDialogueRating();
                alertDialog.show();
            }
        } else if (MainActivity.nbVisite != null && MainActivity.nbVisite % AppBaseData.FREQUENCE_RATE_APP == 0 && !MainActivity.isApplicationRated) {
            initSwitDialogueRating();
            alertDialog.show();
        }
    }


    /**
     * "Later" adds one to nbVisite and saves it, so the next prompt waits for the next multiple of
     * the frequency. "Now" saves the rated flag and opens the store link.
     */
    public void initSwitDialogueRating() {
        alertDialog = new SweetAlertDialog(getActivity(), -1).setTitleText(Keys.NOTER_APPLICATION).setContentText(Keys.AIMER_LAPPLICATION).setCancelText(Keys.PLUS_TARD).setConfirmText(Keys.MAINTENANT).setCustomImage(R.drawable.right_menu_stars).showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                MainActivity.nbVisite++;
                SplashBaseActivity.edit.putLong("nbVisite", MainActivity.nbVisite);
                SplashBaseActivity.edit.commit();
                sDialog.dismiss();
            }
        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                SplashBaseActivity.edit.putBoolean("isApplicationRated", true);
                SplashBaseActivity.edit.commit();
                MainActivity.isApplicationRated = true;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(AppSpecificData.LIEN_APPLICATION));
                getActivity().startActivity(i);
            }
        });

    }

    /**
     * "Now" stores the announced version code and resets the counter, so the prompt stays away
     * until a still higher version is announced, and opens the store link. "Later" only dismisses.
     */
    public void initSwitDialogueNewVersion() {
        alertDialog = new SweetAlertDialog(getActivity(), -1).setTitleText(Keys.NEW_VERSION).setContentText(Keys.NEW_VERSION_DETAIL).setCancelText(Keys.PLUS_TARD).setConfirmText(Keys.MAINTENANT).setCustomImage(R.drawable.right_menu_stars).showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
            }
        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                SplashBaseActivity.edit.putInt("versionCode", AppBaseData.VERSION_CODE);
                SplashBaseActivity.edit.putLong("versionCodeCount", 1L);
                SplashBaseActivity.edit.commit();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(AppSpecificData.LIEN_APPLICATION));
                getActivity().startActivity(i);
                sDialog.dismiss();
            }
        });

    }


    /**
     * Success dialog telling the user chat is enabled.
     */
    public void initSwitDialogueChatEnabled() {
        alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE).setTitleText(Keys.CHAT_ENABLED_TITLE).setContentText(Keys.CHAT_ENABLED_DETAIL).setConfirmText(Keys.FIN).showCancelButton(false).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
            }
        });
    }

    /**
     * Once per process, when chat is on but the "chatEnabled" preference is false, counts launches
     * in "counterChatEnabled" and shows the chat dialog on each multiple of
     * FREQUENCE_CHAT_ENABLED. Example with frequency 5: the first run stores 1, later runs store
     * 2, 3, 4, and the run that reaches 5 shows it.
     */
    public void checkChatEnabled() {
        if (firstAcessChatEnabled && AppBaseData.IS_CHAT_ENABLED) {
            firstAcessChatEnabled = false;
            Boolean chatEnabledPref = SplashBaseActivity.pref.getBoolean("chatEnabled", AppBaseData.IS_CHAT_ENABLED);
            if (!chatEnabledPref) {
                //presentation message

                Long count = SplashBaseActivity.pref.getLong("counterChatEnabled", 1L);
                // The key's presence, not its value, tells whether this is the first run. On the
                // first run the stored and used count is 1.
                if (SplashBaseActivity.pref.contains("counterChatEnabled")) {
                    count++;
                    SplashBaseActivity.edit.putLong("counterChatEnabled", count);
                    SplashBaseActivity.edit.commit();
                } else {
                    SplashBaseActivity.edit.putLong("counterChatEnabled", 1L);
                    SplashBaseActivity.edit.commit();
                }
                if (count % AppBaseData.FREQUENCE_CHAT_ENABLED == 0) {
                    initSwitDialogueChatEnabled();
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Acts only when chat is disabled and this is not the first construction (see isFirstTime).
     */
    public void loginToFireBase() {
        if (!AppBaseData.IS_CHAT_ENABLED && !isFirstTime) {
            setViewsVisibility(View.GONE);
        }
    }

    /**
     * Adds one star to the post at postRef in a transaction. Firebase may run doTransaction
     * several times, so it only recomputes from the given data. When the post belongs to the
     * playing radio and no baseline exists, its comment count becomes the baseline. On completion
     * the playing radio's badge is set to new comments since the baseline.
     */
    private void onStarClicked(DatabaseReference postRef) {
        postRef.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                Post p = mutableData.getValue(Post.class);
                // A null value is committed unchanged; Firebase may first call with null before
                // the server value is known.
                if (p == null) {
                    return Transaction.success(mutableData);
                }

                p.starCount = p.starCount + 1;

                // Sets the baseline only when none exists (null or 0), so it is not moved forward
                // on each restart.
                if (defaultRadio.getReference() != null && defaultRadio.getReference().equals(p.author) && (p.commentCount != null) && (defaultRadio.getNewComment() == null || defaultRadio.getNewComment() == 0L)) {
                    defaultRadio.setNewComment(p.commentCount);
                }
                mutableData.setValue(p);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError firebaseError, boolean committed, DataSnapshot currentData) {
                // A failed transaction (firebaseError set) hands no data.
                Post post = currentData == null ? null : currentData.getValue(Post.class);
                // Badge value is commentCount minus baseline, capped at CHAT_MAX_MESSAGE. Example:
                // 27 comments with baseline 20 gives 7, shown "07"; 12 shows "12"; 0 or less hides
                // the badge and writes "0". Only the slot holding the playing radio's reference is
                // updated.
                if (post != null && post.commentCount != null && (post.commentCount instanceof Long) && defaultRadio.getNewComment() != null) {
                    Long commentCount = 0L;
                    commentCount = post.commentCount - defaultRadio.getNewComment();
                    commentCount = commentCount > AppBaseData.CHAT_MAX_MESSAGE ? Long.valueOf(AppBaseData.CHAT_MAX_MESSAGE) : commentCount;
                    if (defaultRadio.getReference().equals(SplashBaseActivity.pref.getString("fav1", ""))) {
                        setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav1, imageFav1);
                        textFav1.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "0");

                    } else if (defaultRadio.getReference().equals(SplashBaseActivity.pref.getString("fav2", ""))) {
                        setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav2, imageFav2);
                        textFav2.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "0");

                    } else if (defaultRadio.getReference().equals(SplashBaseActivity.pref.getString("fav3", ""))) {
                        setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav3, imageFav3);
                        textFav3.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "0");

                    } else if (defaultRadio.getReference().equals(SplashBaseActivity.pref.getString("fav4", ""))) {
                        setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav4, imageFav4);
                        textFav4.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "0");
                    } else if (defaultRadio.getReference().equals(SplashBaseActivity.pref.getString("fav5", ""))) {
                        setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav5, imageFav5);
                        textFav5.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "0");
                    } else if (defaultRadio.getReference().equals(SplashBaseActivity.pref.getString("fav6", ""))) {
                        setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav6, imageFav6);
                        textFav6.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "0");
                    } else if (defaultRadio.getReference().equals(SplashBaseActivity.pref.getString("fav7", ""))) {
                        setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav7, imageFav7);
                        textFav7.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "0");
                    } else if (defaultRadio.getReference().equals(SplashBaseActivity.pref.getString("fav8", ""))) {
                        setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav8, imageFav8);
                        textFav8.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "0");
                    } else if (defaultRadio.getReference().equals(SplashBaseActivity.pref.getString("fav9", ""))) {
                        setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav9, imageFav9);
                        textFav9.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "0");
                    } else if (defaultRadio.getReference().equals(SplashBaseActivity.pref.getString("fav10", ""))) {
                        setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav10, imageFav10);
                        textFav10.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "0");
                    } else if (defaultRadio.getReference().equals(SplashBaseActivity.pref.getString("fav11", ""))) {
                        setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav11, imageFav11);
                        textFav11.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "0");
                    } else if (defaultRadio.getReference().equals(SplashBaseActivity.pref.getString("fav12", ""))) {
                        setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav12, imageFav12);
                        textFav12.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "0");
                    }
                    countNewComment();
                }
            }
        });
    }

    /**
     * Removes the star from the previous radio's post in a transaction, never below 0.
     */
    private void onLastStarClicked(DatabaseReference postRef) {
        postRef.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                Post p = mutableData.getValue(Post.class);
                if (p == null) {
                    return Transaction.success(mutableData);
                }
                p.starCount = p.starCount - 1;
                if (p.starCount < 0) {
                    p.starCount = 0;
                }
                mutableData.setValue(p);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError firebaseError, boolean committed, DataSnapshot currentData) {
            }
        });
    }


    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
    }

    /**
     * Keeps badges live as posts change. For the playing radio it sets a missing baseline, or
     * moves it to the current count while chat is open, so the badge resets. For other radios it
     * only sets a missing baseline. Any radio with a favourite name then gets its slot badge set
     * to new comments since the baseline, capped, with 0 or less hidden as "00", and the bubble
     * gets the total.
     */
    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {

        Long commentCount = 0L;
        Radio cuRadio = null;
        Post post = dataSnapshot.getValue(Post.class);
        // A missing baseline is filled with the current count, so the first change seen gives 0
        // new comments.
        if (post != null && post.author != null && post.author.equals(defaultRadio.getReference())) {
            cuRadio = defaultRadio;
            if (post.commentCount != null) {
                if (cuRadio.getNewComment() == null) {
                    cuRadio.setNewComment(post.commentCount);
                } else if (isChatOpened) {
                    cuRadio.setNewComment(post.commentCount);
                } else {
                    commentCount = post.commentCount - cuRadio.getNewComment();
                    commentCount = commentCount > AppBaseData.CHAT_MAX_MESSAGE ? Long.valueOf(AppBaseData.CHAT_MAX_MESSAGE) : commentCount;
                }
            }
        } else if (post != null && post.commentCount != null && post.author != null) {
            cuRadio = getRadioByReferenceName(post.author);
            if (cuRadio != null) {
                if (cuRadio.getNewComment() == null) {
                    cuRadio.setNewComment(post.commentCount);
                }
            }
        }

        // Example: commentCount 15 and baseline 12 give 3, and the slot holding this radio shows
        // "03".
        if (post != null && post.commentCount != null && post.author != null && cuRadio != null && cuRadio.getFavoriteName() != null && (!cuRadio.getFavoriteName().toLowerCase().equals(""))) {
            commentCount = post.commentCount - cuRadio.getNewComment();
            commentCount = commentCount > AppBaseData.CHAT_MAX_MESSAGE ? Long.valueOf(AppBaseData.CHAT_MAX_MESSAGE) : commentCount;
            if (cuRadio.getReference().equals(SplashBaseActivity.pref.getString("fav1", ""))) {
                setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav1, imageFav1);
                textFav1.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "00");

            } else if (cuRadio.getReference().equals(SplashBaseActivity.pref.getString("fav2", ""))) {
                setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav2, imageFav2);
                textFav2.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "00");

            } else if (cuRadio.getReference().equals(SplashBaseActivity.pref.getString("fav3", ""))) {
                setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav3, imageFav3);
                textFav3.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "00");

            } else if (cuRadio.getReference().equals(SplashBaseActivity.pref.getString("fav4", ""))) {
                setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav4, imageFav4);
                textFav4.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "00");
            } else if (cuRadio.getReference().equals(SplashBaseActivity.pref.getString("fav5", ""))) {
                setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav5, imageFav5);
                textFav5.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "00");
            } else if (cuRadio.getReference().equals(SplashBaseActivity.pref.getString("fav6", ""))) {
                setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav6, imageFav6);
                textFav6.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "00");
            } else if (cuRadio.getReference().equals(SplashBaseActivity.pref.getString("fav7", ""))) {
                setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav7, imageFav7);
                textFav7.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "00");
            } else if (cuRadio.getReference().equals(SplashBaseActivity.pref.getString("fav8", ""))) {
                setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav8, imageFav8);
                textFav8.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "00");
            } else if (cuRadio.getReference().equals(SplashBaseActivity.pref.getString("fav9", ""))) {
                setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav9, imageFav9);
                textFav9.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "00");
            } else if (cuRadio.getReference().equals(SplashBaseActivity.pref.getString("fav10", ""))) {
                setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav10, imageFav10);
                textFav10.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "00");
            } else if (cuRadio.getReference().equals(SplashBaseActivity.pref.getString("fav11", ""))) {
                setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav11, imageFav11);
                textFav11.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "00");
            } else if (cuRadio.getReference().equals(SplashBaseActivity.pref.getString("fav12", ""))) {
                setViewsVisibility(commentCount > 0 ? View.VISIBLE : View.INVISIBLE, textFav12, imageFav12);
                textFav12.setText(commentCount > 0 ? commentCount < 10 ? "0" + commentCount.toString() : commentCount.toString() : "00");
            }
        }
        // Total across all badges, for example "03" + "10" + "00" = 13.
        Long count = countNewComment();
        if (bubble_text != null) {
            bubble_text.setText(count.toString());
        }
    }

    /**
     * While chat is on but sign-in failed, hides every badge. Once signed in without listening yet
     * (a sign-in after start, or after a disconnect), it listens to "posts", re-adds the playing
     * radio's star and refetches the baselines.
     */
    public void checkAuthSucess() {
        if (!SplashScreen.isAuthSuccess && AppBaseData.IS_CHAT_ENABLED) {
            setViewsVisibility(View.INVISIBLE);
            setViewsVisibility(View.INVISIBLE, imageFav1, imageFav2, imageFav3, imageFav4, imageFav5, imageFav6, imageFav7, imageFav8, imageFav9, imageFav10, imageFav11, imageFav12);
            setViewsVisibility(View.INVISIBLE, textFav1, textFav2, textFav3, textFav4, textFav5, textFav6, textFav7, textFav8, textFav9, textFav10, textFav11, textFav12);
        }
        if (SplashScreen.isAuthSuccess && AppBaseData.IS_CHAT_ENABLED && (isDisconnected || mPostsReference == null)) {
            // Drops the old listener first so a re-registration does not deliver each change
            // twice.
            if (mPostsReference != null)
                mPostsReference.removeEventListener(this);
            mPostsReference = FirebaseDatabase.getInstance().getReference().child("posts");
            mPostsReference.addChildEventListener(this);
            isDisconnected = false;
            if (defaultRadio != null && defaultRadio.getPostkey() != null && SplashScreen.mDatabase != null && SplashScreen.mDatabase.child("posts") != null) {
                onStarClicked(SplashScreen.mDatabase.child("posts").child(defaultRadio.getPostkey()));
            }
            // Fetches baselines only for favourites that have none yet.
            initNewComment();
        }
    }

    /**
     * Listens to "posts" when chat is on and sign-in already succeeded. checkAuthSucess covers
     * later sign-ins.
     */
    public void initPostsListener() {
        if (AppBaseData.IS_CHAT_ENABLED && SplashScreen.isAuthSuccess) {
            mPostsReference = FirebaseDatabase.getInstance().getReference().child("posts");
            mPostsReference.addChildEventListener(this);
        }
    }

    /**
     * Applies one visibility to each view given. With no views it changes nothing.
     */
    public void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {

    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {

    }

    @Override
    public void onCancelled(DatabaseError firebaseError) {

    }

    /**
     * Sums the twelve badge texts. Long.valueOf throws NumberFormatException on non-digit text, so
     * badges hold only "0", "00" or zero-padded counts as written in this file. Example: "07",
     * "12" and ten "00" give 19.
     */
    public Long countNewComment() {
        Long count = 0L;
        count += textFav1 != null && textFav1.getText() != null ? Long.valueOf(textFav1.getText().toString()) : 0;
        count += textFav2 != null && textFav2.getText() != null ? Long.valueOf(textFav2.getText().toString()) : 0;
        count += textFav3 != null && textFav3.getText() != null ? Long.valueOf(textFav3.getText().toString()) : 0;
        count += textFav4 != null && textFav4.getText() != null ? Long.valueOf(textFav4.getText().toString()) : 0;
        count += textFav5 != null && textFav5.getText() != null ? Long.valueOf(textFav5.getText().toString()) : 0;
        count += textFav6 != null && textFav6.getText() != null ? Long.valueOf(textFav6.getText().toString()) : 0;
        count += textFav7 != null && textFav7.getText() != null ? Long.valueOf(textFav7.getText().toString()) : 0;
        count += textFav8 != null && textFav8.getText() != null ? Long.valueOf(textFav8.getText().toString()) : 0;
        count += textFav9 != null && textFav9.getText() != null ? Long.valueOf(textFav9.getText().toString()) : 0;
        count += textFav10 != null && textFav10.getText() != null ? Long.valueOf(textFav10.getText().toString()) : 0;
        count += textFav11 != null && textFav11.getText() != null ? Long.valueOf(textFav11.getText().toString()) : 0;
        count += textFav12 != null && textFav12.getText() != null ? Long.valueOf(textFav12.getText().toString()) : 0;
        return count;
    }

    /**
     * Requests a baseline for every stored favourite reference when chat is on and signed in.
     */
    public void initNewComment() {
        if (AppBaseData.IS_CHAT_ENABLED && SplashScreen.isAuthSuccess) {
            initNewCommentFav(SplashBaseActivity.pref.getString("fav1", ""));
            initNewCommentFav(SplashBaseActivity.pref.getString("fav2", ""));
            initNewCommentFav(SplashBaseActivity.pref.getString("fav3", ""));
            initNewCommentFav(SplashBaseActivity.pref.getString("fav4", ""));
            initNewCommentFav(SplashBaseActivity.pref.getString("fav5", ""));
            initNewCommentFav(SplashBaseActivity.pref.getString("fav6", ""));
            initNewCommentFav(SplashBaseActivity.pref.getString("fav7", ""));
            initNewCommentFav(SplashBaseActivity.pref.getString("fav8", ""));
            initNewCommentFav(SplashBaseActivity.pref.getString("fav9", ""));
            initNewCommentFav(SplashBaseActivity.pref.getString("fav10", ""));
            initNewCommentFav(SplashBaseActivity.pref.getString("fav11", ""));
            initNewCommentFav(SplashBaseActivity.pref.getString("fav12", ""));
        }

    }

    /**
     * Skips empty slots and radios that already have a baseline, so repeated calls do not move it.
     */
    public void initNewCommentFav(String fav) {
        if (AppBaseData.IS_CHAT_ENABLED && SplashScreen.isAuthSuccess && fav != null && !fav.equals("")) {

            if (SplashScreen.mDatabase != null && SplashScreen.mDatabase.child("posts") != null) {
                Radio f = getRadioByReferenceName(fav);
                if (f.getNewComment() == null) {
                    initComment(SplashScreen.mDatabase.child("posts").child(f.getPostkey()), fav);
                }
            }
        }
    }


    /**
     * Uses a transaction as a read: it returns the data unchanged and only copies commentCount
     * into the radio's baseline when the post author matches and no baseline exists.
     */
    private void initComment(DatabaseReference postRef, final String fav) {
        postRef.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                Post p = mutableData.getValue(Post.class);
                if (p == null) {
                    return Transaction.success(mutableData);
                }
                Radio f = getRadioByReferenceName(fav);
                if (f != null && f.getReference() != null && f.getReference().equals(p.author) && (p.commentCount != null) && f.getNewComment() == null) {
                    f.setNewComment(p.commentCount);
                }
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError firebaseError, boolean committed, DataSnapshot currentData) {

            }
        });
    }

    public void addChatListener() {
    }

    public void addStopRecordListener() {
    }

    @Override
    public void onShown(Navigator navigator) {
    }

    @Override
    public void onHidden() {

    }

    /**
     * The hover navigator shows this view itself as its content.
     */
    @Override
    public View getView() {
        return this;
    }

    // EventBus
    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void onEventMainThread(HoverTheme theme) {
    }

    /**
     * Any key shows the player controls first, then goes to normal dispatch, and to the player
     * view's media-key handling if not consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        simpleExoPlayerView.showController();
        boolean isKeyHandled = super.dispatchKeyEvent(event) || simpleExoPlayerView.dispatchMediaKeyEvent(event);
        return isKeyHandled;
    }

    /**
     * Builds the player if needed and prepares the source when playerNeedsSource is set. It then
     * resets the loading view and starts the watchdog. Every second the watchdog adds 1000 ms; at
     * INDISPONIBILITE_RADIO / 2 it counts a failure for the radio and recovers by step: first and
     * second failures restart it, the third goes next then previous, the fourth swaps http and
     * https, and later ones show the unavailable snackbar.
     */
    private void initializePlayer() {
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(getActivity());
            player.addListener(this);
            simpleExoPlayerView.setPlayer(player);
            // playWhenReady is set before prepare, so playback starts as soon as enough is
            // buffered.
            player.setPlayWhenReady(true );
            // Attaches the polling helper that drives the UI from playback state. releasePlayer
            // stops it.
            debugViewHelper = new DebugTextViewHelper(player, (TextView) findViewById(R.id.aa));
            debugViewHelper.start();
            playerNeedsSource = true;
        }
        if (playerNeedsSource) {
            Uri[] uris = new Uri[1];
            uris[0] = contentUri;

            // If ExoPlayer asks for read permission for a local file, nothing is prepared now; the
            // existing comment gives the retry path.
            if (Util.maybeRequestReadExternalStoragePermission(getActivity(), uris)) {
                // The player will be reinitialized if the permission is granted.
                return;
            }
            MediaSource[] mediaSources = new MediaSource[1];
            for (int i = 0; i < 1; i++) {
                mediaSources[i] = buildMediaSource(uris[i]);
            }
            MediaSource mediaSource = mediaSources[0];
            // releasePlayer saves a window index, so after the first release the next prepare
            // seeks to the saved window and keeps its position instead of resetting it.
            boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
            if (haveResumePosition) {
                player.seekTo(resumeWindow, resumePosition);
            }
            player.prepare(mediaSource, !haveResumePosition, false);
            playerNeedsSource = false;
            updateButtonVisibilities();
            // Resets the watchdog clock and the wave to 10 percent for the new attempt.
            compteur = 0;
            mWaveLoadingView.setProgressValue(10);
            loadingText.setText("");
            findViewById(R.id.center).setVisibility(View.VISIBLE);
            findViewById(R.id.loading).setVisibility(View.GONE);
            // Cancels the previous attempt's watchdog and hides its snackbar before starting a new
            // timer.
            if (timerRadioIndisponible != null) {
                timerRadioIndisponible.cancel();
            }
            if (snackbarRadioIndisponible != null) {
                snackbarRadioIndisponible.dismiss();
            }
            timerRadioIndisponible = new Timer();
            final Handler handler = new Handler();
            // watchdog: retries or reports the radio when it does not start in time
            TimerTask doAsynchronousTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            // Runs on the main thread through the handler, so UI and player calls
                            // here are allowed.
                            compteur = compteur + 1000;
                            if (compteur >= AppBaseData.INDISPONIBILITE_RADIO / 2L) {
                                sendInfo("alert", defaultRadio.getLibelle(), "Alert");
                                findViewById(R.id.center).setVisibility(View.VISIBLE);
                                findViewById(R.id.loading).setVisibility(View.GONE);
                                timerRadioIndisponible.cancel();
                                mWaveLoadingView.setProgressValue(0);
                                // Counts this failure for the radio's reference. READY in
                                // DebugTextViewHelper resets an existing count to 0.
                                if (mapIndisponibleRadio.get(defaultRadio.getReference()) == null) {
                                    mapIndisponibleRadio.put(defaultRadio.getReference(), 1);
                                } else {
                                    mapIndisponibleRadio.put(defaultRadio.getReference(), mapIndisponibleRadio.get(defaultRadio.getReference()) + 1);
                                }
                                if (mapIndisponibleRadio.get(defaultRadio.getReference()) <= 2) {
                                    // Starts the first catalogue radio, then the retried one
                                    // again. Both calls run at once, so the retried radio ends up
                                    // playing on a new player.
                                    Radio retriedRadio = defaultRadio;
                                    defaultRadio = SplashScreen.listRadio.get(0);
                                    startPlayer();
                                    defaultRadio = retriedRadio;
                                    startPlayer();
                                } else if (mapIndisponibleRadio.get(defaultRadio.getReference()) <= 3) {
                                    // Steps forward then back, which returns to the same radio if
                                    // it is in the list.
                                    nextRadio();
                                    previousRadio();
                                } else if (mapIndisponibleRadio.get(defaultRadio.getReference()) <= 4) {
                                    // String.replace acts on every occurrence in the URL, and the
                                    // changed URL stays on the Radio object for later starts.
                                    if (defaultRadio.getUrl().startsWith("https")) {
                                        defaultRadio.setUrl(defaultRadio.getUrl().replace("https", "http"));
                                    } else if (defaultRadio.getUrl().startsWith("http")) {
                                        defaultRadio.setUrl(defaultRadio.getUrl().replace("http", "https"));
                                    }
                                    startPlayer();
                                } else {
                                    snackbarRadioIndisponible.setText(defaultRadio.getLibelle() + " " + Keys.RADIO_NEST_PAS_DISPONIBLE).show();
                                }
                            } else {
                                // Below 30 percent the text uses the background colour, and from
                                // 30 the foreground colour. These steps and the progress increase
                                // run only when the count is absent, 0 or above 2, so the wave
                                // stays still during the first two restarts. Trace from 10: tick 1
                                // gives 30, tick 2 gives 50, tick 3 shows "Name 50 %" and gives
                                // 70.
                                if (mWaveLoadingView.getProgressValue() < 30 && (mapIndisponibleRadio.get(defaultRadio.getReference()) == null || mapIndisponibleRadio.get(defaultRadio.getReference()) == 0 || mapIndisponibleRadio.get(defaultRadio.getReference()) > 2)) {
                                    loadingText.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
                                }
                                if (mWaveLoadingView.getProgressValue() >= 30 && (mapIndisponibleRadio.get(defaultRadio.getReference()) == null || mapIndisponibleRadio.get(defaultRadio.getReference()) == 0 || mapIndisponibleRadio.get(defaultRadio.getReference()) > 2)) {
                                    loadingText.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
                                }
                                if (mWaveLoadingView.getProgressValue() > 30 && (mapIndisponibleRadio.get(defaultRadio.getReference()) == null || mapIndisponibleRadio.get(defaultRadio.getReference()) == 0 || mapIndisponibleRadio.get(defaultRadio.getReference()) > 2)) {
                                    loadingText.setText(defaultRadio.getLibelle() + " " + mWaveLoadingView.getProgressValue() + " %");
                                }
                                if (mapIndisponibleRadio.get(defaultRadio.getReference()) == null || mapIndisponibleRadio.get(defaultRadio.getReference()) == 0 || mapIndisponibleRadio.get(defaultRadio.getReference()) > 2) {
                                    mWaveLoadingView.setProgressValue(mWaveLoadingView.getProgressValue() + 20);
                                }
                            }
                        }
                    });
                }
            };
            timerRadioIndisponible.schedule(doAsynchronousTask, 0, 1000);
        }
    }

    /**
     * Chooses the source from the URI's extension through Util.inferContentType: .mpd is DASH,
     * .ism is SmoothStreaming, .m3u8 is HLS, and anything else plays as a progressive stream
     * through the extractor source. Any other type value throws.
     */
    private MediaSource buildMediaSource(Uri uri) {
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Frees the player and records where it was. It does nothing when no player exists. It clears
     * isRadioStarted, ends the availability watchdog, and it stops the debug helper first so the
     * helper's one-second reposts no longer read a released player.
     */
    public void releasePlayer() {
        if (player != null) {
            MainActivity.isRadioStarted = false;
            timerRadioIndisponible.cancel();
            if (debugViewHelper != null) {
                debugViewHelper.stop();
            }
            debugViewHelper = null;
            shouldAutoPlay = true;
            // Must read the position before release(), which invalidates the player.
            updateResumePosition();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Unseekable live streams save C.TIME_UNSET as the position.
     */
    private void updateResumePosition() {
        resumeWindow = player.getCurrentWindowIndex();
        resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                : C.TIME_UNSET;
    }

    private void clearResumePosition() {
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    /**
     * The application object builds the factory; passing the shared meter lets ExoPlayer estimate
     * bandwidth.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((MyApp) getActivity().getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Do nothing.
    }

    /**
     * An ended stream shows the player controls.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            showPlayer();
        }
        updateButtonVisibilities();
    }

    /**
     * Every error marks the source for re-preparation. A behind-live-window error re-prepares at
     * once from the live edge. Other errors save the position and leave recovery to the watchdog
     * while it is still running.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {

        if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = e.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) cause;

            }
        }
        playerNeedsSource = true;
        if (isBehindLiveWindow(e)) {
            clearResumePosition();
            initializePlayer();
        } else {
            updateResumePosition();
            updateButtonVisibilities();
            showPlayer();
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        updateButtonVisibilities();
    }

    /**
     * Walks the source exception's cause chain looking for BehindLiveWindowException. Non-source
     * errors return false.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }


    public void addOnClickPlayPauseListener() {
        player_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playPause();
            }
        });
    }

    /**
     * Toggles play and pause when a radio with a URL is set, updates the button icon, and may
     * start the foreground service.
     */
    public void playPause() {
        if (defaultRadio != null && defaultRadio.getUrl() != null) {
            if (isPauseClicked) {
                isPauseClicked = false;
                player_play.setBackground(getResources().getDrawable(R.drawable.tra_square_pause));
                // Resuming while recording with no player makes startPlayer rebuild the player;
                // dontStopRecord makes the stopRecord calls inside it leave the recording alone.
                if (record && player == null) {
                    dontStopRecord = true;
                }
                play();
            } else {
                // Marks the pause as the user's, which blocks automatic resume on an audio focus
                // gain.
                isPauseClickedByUser = isPauseClicked = true;
                player_play.setBackground(getResources().getDrawable(R.drawable.tra_square_play));
                pause();
                rippleBackground.stopRipple();
            }
            if (defaultRadio != null) {
                player_play.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
            }
            startForgroundService();
        }
    }

    /**
     * Starts the foreground service only while the app is in the background and not being killed,
     * not right after a reconnect, and not during an alarm start. On Android O and later
     * startForegroundService is required, and the service must then call startForeground within a
     * few seconds.
     */
    public void startForgroundService() {
        if (MyApp.isApplicationOnBackground() && !Utils.killApp && !isConnectionReturned && !AlarmStartService.fromAlarm) {
            Intent startIntent = new Intent(getContext(), ForegroundService.class);
            startIntent.setAction("radio.action.startforeground");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getContext().startForegroundService(startIntent);
            } else {
                getContext().startService(startIntent);
            }
        }
        // Clears the one-shot reconnect flag whether or not the service started.
        isConnectionReturned = false;
    }


    public void addOnClickNextListener() {
        player_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nextRadio();
            }
        });
    }

    /**
     * Moves to the next catalogue radio with wrap-around and plays it. Example with 5 radios:
     * index 4 goes to 0. A defaultRadio not in the list (indexOf -1) gives index 0.
     */
    public void nextRadio() {
        if (SplashScreen.listRadio != null && SplashScreen.listRadio.size() > 0) {
            if (defaultRadio == null) {
                defaultRadio = SplashScreen.listRadio.get(0);
            } else {
                int position = SplashScreen.listRadio.indexOf(defaultRadio) + 1;
                if (position < SplashScreen.listRadio.size()) {
                    defaultRadio = SplashScreen.listRadio.get(position);
                } else {
                    defaultRadio = SplashScreen.listRadio.get(0);
                }
            }
            startPlayer();
        }
    }

    public void addOnClickPreviousListener() {
        player_previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                previousRadio();
            }
        });
    }

    /**
     * Moves to the previous radio with wrap-around. Example with 5 radios: index 0 goes to 4. A
     * radio not in the list (indexOf -1 gives -2) goes to the last radio.
     */
    public void previousRadio() {
        if (SplashScreen.listRadio != null && SplashScreen.listRadio.size() > 0) {
            if (defaultRadio == null) {
                defaultRadio = SplashScreen.listRadio.get(SplashScreen.listRadio.size() - 1);
            } else {
                int position = SplashScreen.listRadio.indexOf(defaultRadio) - 1;
                if (position >= 0) {
                    defaultRadio = SplashScreen.listRadio.get(position);
                } else {
                    defaultRadio = SplashScreen.listRadio.get(SplashScreen.listRadio.size() - 1);
                }
            }
            startPlayer();
        }
    }

    /**
     * Resumes an existing player, or rebuilds one through startPlayer when the radio has a
     * non-empty URL.
     */
    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
            isPauseClickedByUser = isPauseClicked = false;
        } else if (defaultRadio != null && defaultRadio.getUrl() != null && !defaultRadio.getUrl().equals("")) {
            startPlayer();
            isPauseClicked = false;
        }
    }

    /**
     * Pauses without releasing, so resuming does not re-prepare the source.
     */
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Volume keys move the seekbar, and its listener changes the music volume. Both keys are
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeSeekbar.setProgress(volumeSeekbar.getProgress() + 1);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volumeSeekbar.setProgress(volumeSeekbar.getProgress() - 1);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets MainActivity's selected colours for the current theme, rebuilds the shared PorterDuff
     * filters from them, and recolours this screen, the hover menu, the adapter and the recordings
     * screen before redrawing the favourites. Any step that uses PORTER_* must run after the
     * filters are rebuilt.
     */
    public void initThemeColor() {
        if (MainActivity.selectedTheme == 1) {
            MainActivity.SELECTED_THEME_BACKGROUND = MainActivity.THEME1_BACKGROUND;
            MainActivity.SELECTED_THEME_FORGROUND = MainActivity.THEME1_FORGROUND;
            MainActivity.SELECTED_THEME_COLOR3 = MainActivity.THEME1_COLOR3;

            racine.setBackground(getResources().getDrawable(radio.fm.web.tra.model.R.drawable.back_theme1));
            layout_lecteur.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
            theme.setBackground(getResources().getDrawable(R.drawable.tra_square_one));
        } else if (MainActivity.selectedTheme == 2) {
            MainActivity.SELECTED_THEME_BACKGROUND = MainActivity.THEME2_BACKGROUND;
            MainActivity.SELECTED_THEME_FORGROUND = MainActivity.THEME2_FORGROUND;
            MainActivity.SELECTED_THEME_COLOR3 = MainActivity.THEME2_COLOR3;
            racine.setBackground(getResources().getDrawable(radio.fm.web.tra.model.R.drawable.back_theme2));
            layout_lecteur.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
            // Ripple Background
            rippleBackground.setEnableRandomColor(true, MainActivity.SELECTED_THEME_BACKGROUND, MainActivity.SELECTED_THEME_FORGROUND);
            theme.setBackground(getResources().getDrawable(R.drawable.tra_square_two));
        } else if (MainActivity.selectedTheme == 3) {
            MainActivity.SELECTED_THEME_BACKGROUND = MainActivity.THEME3_BACKGROUND;
            MainActivity.SELECTED_THEME_FORGROUND = MainActivity.THEME3_FORGROUND;
            MainActivity.SELECTED_THEME_COLOR3 = MainActivity.THEME3_COLOR3;
            racine.setBackground(getResources().getDrawable(radio.fm.web.tra.model.R.drawable.back_theme3));
            layout_lecteur.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
            theme.setBackground(getResources().getDrawable(R.drawable.tra_square_tree));
        }else if (MainActivity.selectedTheme == 4) {
            // colors taken from the selected radio
            MainActivity.SELECTED_THEME_BACKGROUND = Color.parseColor(defaultRadio.getForeground());
            // Theme 4 crosses the radio's colours: its foreground becomes the screen background
            // and its background becomes the foreground. Color.parseColor throws on a malformed
            // value.
            MainActivity.SELECTED_THEME_FORGROUND = Color.parseColor(defaultRadio.getBackgroundColor());
            MainActivity.SELECTED_THEME_COLOR3 = MainActivity.THEME3_COLOR3;

            racine.setBackgroundColor(MainActivity.SELECTED_THEME_FORGROUND);
            layout_lecteur.setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
            theme.setBackground(getResources().getDrawable(radio.fm.web.tra.model.R.drawable.tra_square_four));
        }

        mWaveLoadingView.setWaveColor(MainActivity.SELECTED_THEME_BACKGROUND);
        mWaveLoadingView.setBorderColor(MainActivity.SELECTED_THEME_FORGROUND);
        mWaveLoadingView.setWaveBgColor(Color.parseColor("#ffffff"));
        // Runs after the branches, so the random ripple colour range set for theme 2 above is
        // replaced by one using only the background colour.
        rippleBackground.setEnableRandomColor(true, MainActivity.SELECTED_THEME_BACKGROUND, MainActivity.SELECTED_THEME_BACKGROUND);
        // New filters are built in SRC_IN mode, which replaces each drawable's colour with the
        // theme colour.
        MainActivity.PORTER_BACKGROUND = new PorterDuffColorFilter(MainActivity.SELECTED_THEME_BACKGROUND, PorterDuff.Mode.SRC_IN);
        MainActivity.PORTER_FORGROUND = new PorterDuffColorFilter(MainActivity.SELECTED_THEME_FORGROUND, PorterDuff.Mode.SRC_IN);
        MainActivity.PORTER_COLOR3 = new PorterDuffColorFilter(MainActivity.SELECTED_THEME_COLOR3, PorterDuff.Mode.SRC_IN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fabAdd.setBackgroundTintList(ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
            fabAdd.setImageTintList(ColorStateList.valueOf(MainActivity.SELECTED_THEME_FORGROUND));
        } else {
            ViewCompat.setBackgroundTintList(fabAdd, ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fabShare.setBackgroundTintList(ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
            fabShare.setImageTintList(ColorStateList.valueOf(MainActivity.SELECTED_THEME_FORGROUND));
        } else {
            ViewCompat.setBackgroundTintList(fabShare, ColorStateList.valueOf(MainActivity.SELECTED_THEME_BACKGROUND));
        }
        HoverTheme hoverTheme = new HoverTheme(MainActivity.SELECTED_THEME_BACKGROUND, MainActivity.SELECTED_THEME_FORGROUND);
        mHoverThemer.setTheme(hoverTheme);
        if (getActivity().adapter != null) {
            getActivity().adapter.setTheme(hoverTheme);
        }
        if (getActivity().mHoverMenuView != null && getActivity().mHoverMenuView.getmHoverMenuView() != null && getActivity().mHoverMenuView.getmHoverMenuView().getmShadeView() != null && getActivity().mHoverMenuView.getmHoverMenuView().getmContentView() != null && getActivity().mHoverMenuView.getmHoverMenuView().getmContentView().getmTabSelectorView() != null) {
            getActivity().mHoverMenuView.getmHoverMenuView().getmShadeView().setBackgroundColor(MainActivity.SELECTED_THEME_BACKGROUND);
            getActivity().mHoverMenuView.getmHoverMenuView().getmContentView().getmTabSelectorView().setSelectorColor(MainActivity.SELECTED_THEME_FORGROUND);
        }

        player_previous.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
        // Resets the play button to the pause icon whatever the playback state is.
        player_play.setBackground(getResources().getDrawable(R.drawable.tra_square_pause));
        player_play.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
        player_next.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
        player_volume_plus.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
        player_volume_moins.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
        rec.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
        theme.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
        changeVolumeSeekbarColor();
        getActivity().initThemeColor();
        imageFav1.getBackground().setColorFilter(MainActivity.PORTER_BACKGROUND);
        textFav1.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        imageFav2.getBackground().setColorFilter(MainActivity.PORTER_BACKGROUND);
        textFav2.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        imageFav3.getBackground().setColorFilter(MainActivity.PORTER_BACKGROUND);
        textFav3.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        imageFav4.getBackground().setColorFilter(MainActivity.PORTER_BACKGROUND);
        textFav4.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        imageFav5.getBackground().setColorFilter(MainActivity.PORTER_BACKGROUND);
        textFav5.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        imageFav6.getBackground().setColorFilter(MainActivity.PORTER_BACKGROUND);
        textFav6.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        imageFav7.getBackground().setColorFilter(MainActivity.PORTER_BACKGROUND);
        textFav7.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        imageFav8.getBackground().setColorFilter(MainActivity.PORTER_BACKGROUND);
        textFav8.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        imageFav9.getBackground().setColorFilter(MainActivity.PORTER_BACKGROUND);
        textFav9.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        imageFav10.getBackground().setColorFilter(MainActivity.PORTER_BACKGROUND);
        textFav10.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        imageFav11.getBackground().setColorFilter(MainActivity.PORTER_BACKGROUND);
        textFav11.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        imageFav12.getBackground().setColorFilter(MainActivity.PORTER_BACKGROUND);
        textFav12.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
        if (MainActivity.enregistrementFragement != null) {
            EnregistrementFragement.lastSelectedPath = null;
            MainActivity.enregistrementFragement.selectedPath = "";
            MainActivity.enregistrementFragement.initThemeColor();
        }
        if (MainActivity.enregistrementFragement != null && EnregistrementFragement.inboxLayoutListView != null
                && EnregistrementFragement.inboxLayoutListView.getVisibility() == View.VISIBLE) {
            MainActivity.enregistrementFragement.isActionFileDeleted = "fromDelete";
            EnregistrementFragement.inboxLayoutListView.closeWithAnim();
            EnregistrementFragement.inboxLayoutListView.setVisibility(View.INVISIBLE);
            EnregistrementFragement.inboxBackgroundScrollView.setVisibility(View.VISIBLE);
            MainActivity.enregistrementFragement.entete.setVisibility(View.INVISIBLE);
            MainActivity.enregistrementFragement.onCreate();
        }
        AppSpecificData.THEME1_GDPR_COLOR_BACKGROUND = MainActivity.SELECTED_THEME_BACKGROUND;
        AppSpecificData.THEME1_GDPR_COLOR_FORGROUND = MainActivity.SELECTED_THEME_FORGROUND;
        // Redraws the favourites so placeholder slots take the new theme colours.
        initFavoriteList();
    }

    /**
     * Formats seconds as MM:SS under an hour and as HH:MM:SS otherwise. Example: 75 gives "01:15";
     * 3725 gives seconds 5, 62 total minutes, minutes 2 and hours 1, so "01:02:05".
     */
    public String formatHHMMSS(long secondsr) {

        long seconds = secondsr % 60;
        long totalMinutes = (secondsr - seconds) / 60;
        long minutes = totalMinutes % 60;
        long hours = (totalMinutes - minutes) / 60;
        return hours == 0 ? (minutes < 10 ? ("0" + minutes) : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds)
                : "" + (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);
    }

    private void updateButtonVisibilities() {

    }

    // start radio fragement activity to pick a radio
    private void startRadioFragmentActivity() {
        // Clears both mode flags so the picker opens in plain selection mode, started with request
        // code 4.
        MainActivity.ADD_RADIO_DIRECTLY = MainActivity.SHARE_RADIO_DIRECTLY = false;
        MainActivity.isBackgroundFromFavorite = true;
        Intent i = new Intent(getActivity(), _RadioFragmentActivity.class);
        getActivity().startActivityForResult(i, 4);
    }

    /**
     * Scales buttons down on press and back up on release or cancel. Returning false leaves the
     * event to the click listeners.
     */
    private View.OnTouchListener _animListener = new View.OnTouchListener() {
        public boolean onTouch(View arg0, MotionEvent arg1) {
            switch (arg1.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    arg0.startAnimation(_animDown);
                    break;
                case MotionEvent.ACTION_UP:
                    arg0.startAnimation(_animUp);
                    break;
                case android.view.MotionEvent.ACTION_CANCEL:
                    arg0.startAnimation(_animUp);
                    break;
            }

            return false;
        }
    };

    // start radio fragement activity in add mode
    private void startAddRadioFragmentActivity() {
        // Opens the picker with request code 4 in add mode.
        MainActivity.ADD_RADIO_DIRECTLY = true;
        MainActivity.SHARE_RADIO_DIRECTLY = false;
        Intent i = new Intent(getActivity(), _RadioFragmentActivity.class);
        getActivity().startActivityForResult(i, 4);
    }

    // start radio fragement activity in share mode
    private void startShareRadioFragmentActivity() {
        // Opens the picker with request code 4 in share mode.
        MainActivity.SHARE_RADIO_DIRECTLY = true;
        MainActivity.ADD_RADIO_DIRECTLY = false;
        Intent i = new Intent(getActivity(), _RadioFragmentActivity.class);
        getActivity().startActivityForResult(i, 4);
    }

    /**
     * Scaling to 1x1 with filtering blends the image into one pixel, which is used as the average
     * colour. The temporary bitmap is recycled.
     */
    public static int getDominantColor(Bitmap bitmap) {
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        final int color = newBitmap.getPixel(0, 0);
        newBitmap.recycle();
        return color;
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
     * returns null for bytes that are not an image.
     */
    public static Bitmap getBitMapFromString(String imageString) {
        byte[] decodedString = Base64.decode(imageString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    /**
     * Draws a radio on a button. Theme 2, a hidden logo, the "vide" placeholder or no stored
     * "<reference>_bitmap" string gives text mode: the name over a coloured oval with a 3 px
     * stroke. Placeholders use theme colours and radios their own. Otherwise it shows the cached
     * or newly decoded logo with 15 px rounded corners on a background tinted with its average
     * colour.
     */
    public static void setRadioImage(Radio selectedRadio, Context context, ImageView centerItem, TextView textRadio) {
        String encodedImage = null;
        if (selectedRadio.isLogoVisible())
            encodedImage = SplashBaseActivity.pref.getString(selectedRadio.getReference() + "_bitmap", null);
        try {
            if (MainActivity.selectedTheme == 2 || !selectedRadio.isLogoVisible() || selectedRadio.getReference().equals("vide") || encodedImage == null) {
                if (textRadio != null) {
                    textRadio.setVisibility(View.VISIBLE);
                    textRadio.setText(selectedRadio.getLibelle());
                    textRadio.setTypeface(null, Typeface.BOLD);
                    if (selectedRadio.getReference().equals("vide")) {
                        textRadio.setTextColor(MainActivity.SELECTED_THEME_FORGROUND);
                    } else {
                        textRadio.setTextColor(Color.parseColor(selectedRadio.getForeground()));
                    }
                }
                // Clears both image resource and drawable so no earlier logo remains under the
                // oval.
                centerItem.setImageResource(0);
                centerItem.setImageDrawable(null);
                centerItem.setBackground(context.getResources().getDrawable(R.drawable.tumblr_menu_oval));
                if (selectedRadio.getReference().equals("vide")) {
                    ((GradientDrawable) centerItem.getBackground()).setColor(MainActivity.SELECTED_THEME_BACKGROUND);
                } else {
                    ((GradientDrawable) centerItem.getBackground()).setColor(Color.parseColor(selectedRadio.getBackgroundColor()));
                }

                if (selectedRadio.getReference().equals("vide")) {
                    ((GradientDrawable) centerItem.getBackground()).setStroke(3, MainActivity.SELECTED_THEME_FORGROUND);
                } else {
                    ((GradientDrawable) centerItem.getBackground()).setStroke(3, Color.parseColor(selectedRadio.getForeground()));
                }
            } else if (selectedRadio.isLogoVisible()) {
                if (textRadio != null) {
                    textRadio.clearAnimation();
                    textRadio.setVisibility(View.GONE);
                }
                centerItem.setImageResource(0);
                centerItem.setImageDrawable(null);
                // Uses the cached bitmap when present. Otherwise it decodes the stored string once
                // and caches it under the reference.
                if (mapBitMap.get(selectedRadio.getReference()) != null) {
                    Bitmap bitMap = mapBitMap.get(selectedRadio.getReference());
                    centerItem.getBackground().setColorFilter(new PorterDuffColorFilter(getDominantColor(bitMap), PorterDuff.Mode.SRC_IN));
                    RoundedBitmapDrawable finalLogo = RoundedBitmapDrawableFactory.create(context.getResources(), bitMap);
                    finalLogo.setCornerRadius(15);
                    centerItem.setImageDrawable(finalLogo);
                } else {
                    Bitmap decodedByte = getBitMapFromString(encodedImage);
                    mapBitMap.put(selectedRadio.getReference(), decodedByte);
                    centerItem.getBackground().setColorFilter(new PorterDuffColorFilter(getDominantColor(decodedByte), PorterDuff.Mode.SRC_IN));
                    RoundedBitmapDrawable finalLogo = RoundedBitmapDrawableFactory.create(context.getResources(), decodedByte);
                    finalLogo.setCornerRadius(15);
                    centerItem.setImageDrawable(finalLogo);
                }

            }
        } catch (Exception e) {
            // Any failure, such as an undecodable logo or a bad colour string, falls back to text
            // mode with the third theme colour for the text.
            if (textRadio != null) {
                textRadio.setVisibility(View.VISIBLE);
                textRadio.setText(selectedRadio.getLibelle());
                textRadio.setTypeface(null, Typeface.BOLD);
                textRadio.setTextColor(MainActivity.SELECTED_THEME_COLOR3);
            }
            centerItem.setImageResource(0);
            centerItem.setImageDrawable(null);
            centerItem.setBackground(context.getResources().getDrawable(R.drawable.tumblr_menu_oval));
            ((GradientDrawable) centerItem.getBackground()).setColor(Color.parseColor(selectedRadio.getBackgroundColor()));
            ((GradientDrawable) centerItem.getBackground()).setStroke(3, Color.parseColor(selectedRadio.getForeground()));
        }
    }

    /**
     * Logs an analytics event named by key, with a bundle mapping key to value. Nothing is sent
     * when analytics is disabled.
     */
    public void sendInfo(String key, String value, String type) {
        if (AppBaseData.IS_FIREBASE_ANALYTICS_ENABLED) {
            Bundle bundle1 = new Bundle();
            bundle1.putString(key, value);
            MyApp.firebaseAnalyticstracker().logEvent(key, bundle1);
        }
    }

    /**
     * getCurrentUser returns null when nobody is signed in, so this is only valid after sign-in.
     */
    public String getUid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity and casts it to MainActivity. It
     * returns null when no Activity is found.
     */
    public MainActivity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper)

        {
            if (context instanceof Activity) {
                return (MainActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();

        }
        return null;
    }

    /**
     * Called by hand from onCreate: version and chat dialogs, chat sign-in check, ripple, hiding
     * both snackbars, then clearing the chat-open and back-pressed flags.
     */
    public void onStart() {
        checkNouvelleVersion();
        checkChatEnabled();
        checkAuthSucess();
        highCPU();
        hideToastLongClick();
        hideToastStationNondisponible();
        isChatOpened = isBackPressed = false;
    }

    /**
     * Starts the stored radio if no player exists. If an alarm fired, it plays the radio of an
     * alarm set strictly within one minute either side of now and clears the fired flag, then
     * reschedules the alarm work: on Android O and later through JobScheduler with job id 0,
     * otherwise by starting AlarmService.
     */
    public void onResume() {
        if (player == null) {
            startSelectedAudio(false);
        }
        if (AlarmAlertBroadcastReciever.startAlarm != null && AlarmAlertBroadcastReciever.startAlarm) {

            Alarm alarm = null;

            // Rbase needs an application context before it can return alarms.
            if (Rbase.mcontext == null)
                Rbase.mcontext = getActivity().getApplicationContext();

            List<Alarm> alarms = Rbase.getAlarms();

            // look for an alarm set within one minute of now
            Date date = new Date();
            Calendar calendar_min = Calendar.getInstance();
            calendar_min.setTime(date);
            calendar_min.add(Calendar.MINUTE, -1);
            Calendar calendar_max = Calendar.getInstance();
            calendar_max.setTime(date);
            calendar_max.add(Calendar.MINUTE, 1);
            for (Alarm a : alarms) {
                if (a.alarmTime.after(calendar_min) && a.alarmTime.before(calendar_max)) {
                    alarm = a;
                    break;
                }
            }
            if (alarm != null && alarm.getRadioReference() != null) {


                Radio radio = getRadioByReferenceName(alarm.getRadioReference());
                if (radio != null && radio.getUrl() != null) {
                    defaultRadio = radio;
                    startSelectedAudio(false);
                    AlarmAlertBroadcastReciever.startAlarm = false;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ComponentName componentName = new ComponentName(getActivity(), AlarmJobService.class);
                JobInfo.Builder builder = new JobInfo.Builder(0, componentName);
                // Deadline of 1 ms, so the job may run as soon as the device is idle.
                builder.setOverrideDeadline(1);
                builder.setRequiresDeviceIdle(true);
                JobScheduler jobScheduler = (JobScheduler) getActivity().getSystemService(Context.JOB_SCHEDULER_SERVICE);
                jobScheduler.schedule(builder.build());
            } else {
                Intent intent = new Intent(getActivity(), AlarmService.class);
                getActivity().startService(intent);
            }
            return;
        }
    }

    /**
     * Audio focus loss codes are zero or negative, and gains are positive. Playback pauses on a
     * loss only while the app is in the background. A gain resumes playback unless the
     * recordings screen is open or the user paused.
     */
    public void onAudioFocusChange(int focusChange) {
        // Pauses, shows the play icon and stops the ripple.
        if (MyApp.isApplicationOnBackground() && focusChange <= 0) {
            pause();
            player_play.setBackground(getResources().getDrawable(R.drawable.tra_square_play));
            rippleBackground.stopRipple();
            isPauseClicked = true;
            if (defaultRadio != null) {
                player_play.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
            }
            isHeadsetPlugged = false;
        } else if (focusChange > 0) {
            if (!isEnregistrementOpened && !isPauseClickedByUser) {
                play();
            }
        }
    }


    /**
     * Saves the reference under "default" without a commit; startPlayer below commits the same
     * key.
     */
    public void setDefaultRadio(String radioKey) {
        Radio selectedRadio = getRadioByReferenceName(radioKey);
        if (selectedRadio != null) {
            SplashBaseActivity.edit.putString("default", selectedRadio.getReference());
            defaultRadio = selectedRadio;
            startPlayer();
        }
    }

    /**
     * Applies a picker result to the slot in longClickedFav. A favourite slot stores the
     * reference, redraws, shakes briefly and resets its badge to a hidden "00". The centre button
     * stores it, switches defaultRadio and restarts playback. Both then request a comment baseline
     * for the new radio.
     */
    public void setFavoriteRadio(String radioKey) {
        hidePlayer();
        // Without a pending slot there is nothing to change.
        if (longClickedFav == null) {
            return;
        }
        Radio selectedRadio;
        if (longClickedFav.getId() == R.id.fav1 || longClickedFav.getId() == R.id.fav2 || longClickedFav.getId() == R.id.fav3 || longClickedFav.getId() == R.id.fav4 || longClickedFav.getId() == R.id.fav5 || longClickedFav.getId() == R.id.fav6 || longClickedFav.getId() == R.id.fav7 || longClickedFav.getId() == R.id.fav8 || longClickedFav.getId() == R.id.fav9 || longClickedFav.getId() == R.id.fav10 || longClickedFav.getId() == R.id.fav11 || longClickedFav.getId() == R.id.fav12) {
            SplashBaseActivity.edit.putString(longClickedFav.getContentDescription().toString(), radioKey);
            SplashBaseActivity.edit.commit();
            selectedRadio = getRadioByReferenceName(radioKey);
            // Stops the previous shake so only one button shakes.
            if (vibrateFav != null) {
                vibrateFav.clearAnimation();
            }
            vibrateFav = longClickedFav;
            vibrateFav.startAnimation(shake);
            countVibration = 0L;
            final Handler handler = new Handler();
            // Replaces the cancelled timer, because a cancelled java.util.Timer cannot take new
            // tasks.
            timerVibration.cancel();
            timerVibration = new Timer();
            // stop the shake animation after three seconds
            TimerTask doAsynchronousTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            countVibration++;
                            // Ticks run at 0, 1 and 2 seconds, so the count reaches 3 and the
                            // shake stops on the third tick.
                            if (countVibration >= 3) {
                                timerVibration.cancel();
                                if (vibrateFav != null) {
                                    vibrateFav.clearAnimation();
                                }
                            }
                        }
                    });
                }
            };
            timerVibration.schedule(doAsynchronousTask, 0, 1000);
            // Redraws the chosen slot and hides its badge at "00", since its radio changed.
            switch (longClickedFav.getId()) {
                case R.id.fav1:
                    setRadioImage(selectedRadio, getContext(), fav1, fav1Text);
                    setViewsVisibility(View.INVISIBLE, textFav1, imageFav1);
                    textFav1.setText("00");
                    break;
                case R.id.fav2:
                    setRadioImage(selectedRadio, getContext(), fav2, fav2Text);
                    setViewsVisibility(View.INVISIBLE, textFav2, imageFav2);
                    textFav2.setText("00");
                    break;
                case R.id.fav3:
                    setRadioImage(selectedRadio, getContext(), fav3, fav3Text);
                    setViewsVisibility(View.INVISIBLE, textFav3, imageFav3);
                    textFav3.setText("00");
                    break;
                case R.id.fav4:
                    setRadioImage(selectedRadio, getContext(), fav4, fav4Text);
                    setViewsVisibility(View.INVISIBLE, textFav4, imageFav4);
                    textFav4.setText("00");
                    break;
                case R.id.fav5:
                    setRadioImage(selectedRadio, getContext(), fav5, fav5Text);
                    setViewsVisibility(View.INVISIBLE, textFav5, imageFav5);
                    textFav5.setText("00");
                    break;
                case R.id.fav6:
                    setRadioImage(selectedRadio, getContext(), fav6, fav6Text);
                    setViewsVisibility(View.INVISIBLE, textFav6, imageFav6);
                    textFav6.setText("00");
                    break;
                case R.id.fav7:
                    setRadioImage(selectedRadio, getContext(), fav7, fav7Text);
                    setViewsVisibility(View.INVISIBLE, textFav7, imageFav7);
                    textFav7.setText("00");
                    break;
                case R.id.fav8:
                    setRadioImage(selectedRadio, getContext(), fav8, fav8Text);
                    setViewsVisibility(View.INVISIBLE, textFav8, imageFav8);
                    textFav8.setText("00");
                    break;
                case R.id.fav9:
                    setRadioImage(selectedRadio, getContext(), fav9, fav9Text);
                    setViewsVisibility(View.INVISIBLE, textFav9, imageFav9);
                    textFav9.setText("00");
                    break;
                case R.id.fav10:
                    setRadioImage(selectedRadio, getContext(), fav10, fav10Text);
                    setViewsVisibility(View.INVISIBLE, textFav10, imageFav10);
                    textFav10.setText("00");
                    break;
                case R.id.fav11:
                    setRadioImage(selectedRadio, getContext(), fav11, fav11Text);
                    setViewsVisibility(View.INVISIBLE, textFav11, imageFav11);
                    textFav11.setText("00");
                    break;
                case R.id.fav12:
                    setRadioImage(selectedRadio, getContext(), fav12, fav12Text);
                    setViewsVisibility(View.INVISIBLE, textFav12, imageFav12);
                    textFav12.setText("00");
                    break;
            }
            showPlayer();
        } else if (longClickedFav.getId() == selectedAudioButton.getId()) {
            SplashBaseActivity.edit.putString(longClickedFav.getContentDescription().toString(), radioKey);
            SplashBaseActivity.edit.commit();
            // getRadioByReferenceName never returns null, so an unknown key plays the placeholder,
            // and startSelectedAudio then stops only the ripple because its URL is empty.
            defaultRadio = getRadioByReferenceName(radioKey);
            if (record) {
                startSelectedAudio(true);
            } else {
                startSelectedAudio(true);
                hidePlayer();
                showPlayer();
            }
            setRadioImage(defaultRadio, getContext(), selectedAudioButton, centerItemText);
        }
        // Requests a baseline for the new radio so its badge counts only comments made from now.
        initNewCommentFav(radioKey);
    }

    public void addFabAddClickListener() {
        fabAdd.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                startAddRadioFragmentActivity();
            }
        });
    }

    public void addFabShareClickListener() {
        fabShare.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                startShareRadioFragmentActivity();
            }
        });

    }

    @Override
    public void onProgressUpdate(int fileSize) {
    }

    @Override
    public void onStartDownload(String filepath) {
    }

    public void hidePlayer() {

    }

    public void showPlayer() {

    }

    @Override
    public void onVisibilityChange(int visibility) {
    }

    /**
     * Polls the player every second by reposting itself on the TextView, and again on each state
     * change, writing a state summary into the text. getPlayerStateString also drives this screen
     * from the state. start and stop are idempotent through started.
     */
    public final class DebugTextViewHelper implements Runnable, Player.EventListener {

        private final SimpleExoPlayer player;
        private final TextView textView;

        private boolean started;

        public DebugTextViewHelper(SimpleExoPlayer player, TextView textView) {
            this.player = player;
            this.textView = textView;
        }

        public void start() {
            if (started) {
                return;
            }
            started = true;
            player.addListener(this);
            updateAndPost();
        }

        public void stop() {
            if (!started) {
                return;
            }
            started = false;
            player.removeListener(this);
            // Removing the pending callback ends the one-second repost loop.
            textView.removeCallbacks(this);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            // Do nothing.
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateAndPost();
        }

        @Override
        public void onTracksChanged(TrackGroupArray ignored, TrackSelectionArray trackSelections) {
            // Do nothing.
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Do nothing.
        }

        @Override
        public void run() {
            updateAndPost();
        }

        /**
         * Removes any pending post before posting again, so only one one-second callback is
         * queued.
         */
        private void updateAndPost() {
            textView.setText(getPlayerStateString() + getPlayerWindowIndexString() + getVideoString() + getAudioString());
            textView.removeCallbacks(this);
            textView.postDelayed(this, 1000);
        }

        // also updates the player UI according to the playback state
        private String getPlayerStateString() {
            // Has side effects beyond the text: buffering past 30 percent shows the loading view;
            // ended and idle stop the ripple; READY cancels the watchdog, resets an existing
            // failure count to 0, logs the start, shows the centre and starts the ripple and pause
            // icon unless paused. The READY branch repeats on each poll.
            String text = "playWhenReady:" + player.getPlayWhenReady() + " playbackState:";
            switch (player.getPlaybackState()) {
                case Player.STATE_BUFFERING:
                    playerState = 2;
                    rippleBackground.stopRipple();
                    // Buffering swaps the centre for the loading view only after the wave passed
                    // 30 percent, which takes at least two watchdog ticks.
                    if (mWaveLoadingView.getProgressValue() > 30) {
                        findViewById(R.id.center).setVisibility(View.GONE);
                        findViewById(R.id.loading).setVisibility(View.VISIBLE);
                    }
                    break;
                case Player.STATE_ENDED:
                    playerState = 4;
                    rippleBackground.stopRipple();

                    break;
                case Player.STATE_IDLE:
                    playerState = 1;
                    rippleBackground.stopRipple();
                    break;
                case Player.STATE_READY:
                    if (timerRadioIndisponible != null) {
                        timerRadioIndisponible.cancel();
                    }
                    // Resets only an existing count, so radios that never failed get no entry.
                    if (mapIndisponibleRadio.get(defaultRadio.getReference()) != null) {
                        mapIndisponibleRadio.put(defaultRadio.getReference(), 0);
                    }
                    playerState = 3;
                    sendInfo("started Radio", defaultRadio.getLibelle(), "SelectedRadio");
                    if (!record) {
                        showPlayer();
                    }
                    if (!isPauseClicked && rippleBackground.isStopped()) {
                        rippleBackground.startRipple();
                    }
                    if (!isPauseClicked) {
                        player_play.setBackground(getResources().getDrawable(R.drawable.tra_square_pause));
                        player_play.getBackground().setColorFilter(MainActivity.PORTER_FORGROUND);
                    }
                    findViewById(R.id.center).setVisibility(View.VISIBLE);
                    findViewById(R.id.loading).setVisibility(View.GONE);
                    if (snackbarRadioIndisponible != null && snackbarRadioIndisponible.isShown()) {
                        snackbarRadioIndisponible.dismiss();
                    }
                    break;
                default:
                    playerState = -1;
                    break;
            }
            return text;
        }

        private String getPlayerWindowIndexString() {
            return " window:" + player.getCurrentWindowIndex();
        }

        private String getVideoString() {
            // Audio-only streams have no video format, so this part is empty.
            Format format = player.getVideoFormat();
            if (format == null) {
                return "";
            }
            return "\n" + format.sampleMimeType + "(id:" + format.id + " r:" + format.width + "x"
                    + format.height + getDecoderCountersBufferCountString(player.getVideoDecoderCounters())
                    + ")";
        }

        private String getAudioString() {
            Format format = player.getAudioFormat();
            if (format == null) {
                return "";
            }
            return "\n" + format.sampleMimeType + "(id:" + format.id + " hz:" + format.sampleRate + " ch:"
                    + format.channelCount + getDecoderCountersBufferCountString(player.getAudioDecoderCounters())
                    + ")";
        }

        private String getDecoderCountersBufferCountString(DecoderCounters counters) {
            if (counters == null) {
                return "";
            }
            // ensureUpdated makes the counters current before they are read.
            counters.ensureUpdated();
            return " rb:" + counters.renderedOutputBufferCount + " sb:" + counters.skippedOutputBufferCount;
        }
    }
}
