/*
 * Robolectric tests of MainActivity's radios tab, run against a local HttpServer. start serves the
 * stations, rewrites the catalogue URLs from localhost:8089 to that server, launches the app and
 * waits for playback. Every request path lands in hits, so tests can check which stream the player
 * fetched and how often. run and within advance real time and the main looper's clock together,
 * because the player and the timers work on other threads. start must run before any helper, since
 * it sets server, controller, main and rf.
 */
package radio.fm.web.tra.business.web;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import radio.fm.web.AppRun;
import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra.alarm.AlarmAlertBroadcastReciever;
import radio.fm.web.tra.model.Alarm;
import radio.fm.web.tra.model.AppBaseData;
import radio.fm.web.tra.model.Radio;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

/** The radios tab as a user drives it, its stations served from 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class RadiosTabTest {

    /**
     * Copy-on-write, because server threads add paths while the test thread reads and clears the
     * list.
     */
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RadiosFragment rf;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop(0);
    }

    // Live streams, a live HLS playlist and its segments, slow and silent stations.
    private void serve() throws IOException {
        // Port 0 takes a free port. The cached pool gives each request its own thread, because one
        // plain stream holds a thread for about 15 s.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.add(path);
            try (OutputStream body = exchange.getResponseBody()) {
                // Paths starting with /dead send no headers or data for 20 s.
                if (path.startsWith("/dead")) {
                    Thread.sleep(20000);
                } else if (path.endsWith(".m3u8")) {
                    // The media sequence is the current second, so each reload lists one new
                    // 1-second segment named seg<n>.ts.
                    long n = System.currentTimeMillis() / 1000;
                    byte[] list = ("#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:" + n
                            + "\n#EXTINF:1,\nseg" + n + ".ts\n").getBytes();
                    exchange.sendResponseHeaders(200, list.length);
                    body.write(list);
                } else if (path.endsWith(".ts")) {
                    // Every segment is 1000 zero bytes.
                    exchange.sendResponseHeaders(200, 1000);
                    body.write(new byte[1000]);
                } else {
                    // /slow paths wait 3 s before answering. A length of 0 makes the response
                    // chunked, and 300 chunks of 1000 bytes sent every 50 ms stream 300,000 bytes
                    // over about 15 s.
                    Thread.sleep(path.startsWith("/slow") ? 3000 : 0);
                    exchange.sendResponseHeaders(200, 0);
                    for (int i = 0; i < 300; i++) {
                        body.write(new byte[1000]);
                        body.flush();
                        Thread.sleep(50);
                    }
                }
            } catch (IOException | InterruptedException e) {
                // the client went away
            }
        });
        server.start();
        // base replaces the catalogue host in start and prefixes the URLs the tests build
        // themselves.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Launches the app to the radios tab, the chat on or off in the server's settings. */
    private void start(boolean chat) throws Exception {
        // The server must be up before base exists. The chat setting and the URLs are set before
        // MainActivity is built, so its first playback goes to this server.
        serve();
        ActivityController<SplashScreen> splash = AppRun.launch();
        AppRun.answerPermissions(splash.get());
        AppRun.idleFor(3000);
        AppRun.answerConsent();
        AppRun.idleFor(2000);
        SplashScreen.prop.setProperty("IS_CHAT_ENABLED", String.valueOf(chat));
        for (Radio radio : SplashScreen.listRadio) {
            // Only the host part is replaced, so each station keeps its own path, such as
            // /atlas_fm.mp3.
            radio.setUrl(radio.getUrl().replace("http://localhost:8089", base));
        }
        controller = AppRun.next(splash.get(), MainActivity.class);
        main = controller.get();
        rf = MainActivity.radiosFragment;
        // The result is not checked here; the tests assert playback themselves.
        within(3000, this::playing);
    }

    /** Lets real time pass with the main looper's clock, for the player's and the timers' threads. */
    private static void run(long millis) throws InterruptedException {
        // Time passes in 100 ms steps, each a real sleep plus 100 ms of looper time. run(250)
        // makes three steps, for 300 ms.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs until the condition holds, for at most the given time; returns the condition. */
    private static boolean within(long millis, Callable<Boolean> condition) throws Exception {
        // The condition is checked before each step and once more at the end. within(3000, …)
        // takes at most 30 steps.
        for (long t = 0; t < millis && !condition.call(); t += 100) {
            run(100);
        }
        return condition.call();
    }

    /** The player holds the station's stream, ready, and is not paused. */
    private boolean playing() throws ReflectiveOperationException {
        // The player field is private to RadiosFragment, and a null player counts as not playing.
        Field field = RadiosFragment.class.getDeclaredField("player");
        field.setAccessible(true);
        SimpleExoPlayer player = (SimpleExoPlayer) field.get(rf);
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    private boolean plays(String path) throws Exception {
        // True once the path has been requested and the player is ready and playing, checked for
        // up to 3 s.
        return within(3000, () -> hits.contains(path) && playing());
    }

    private static SharedPreferences prefs() {
        // RADIO_PREFS holds the default station, slot keys such as fav4, the theme and the visit
        // counters that the tests seed and read.
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppSpecificData.RADIO_PREFS, Context.MODE_PRIVATE);
    }

    private void click(int id) throws InterruptedException {
        // Each tap is followed by 300 ms so that the player and the preferences catch up.
        rf.findViewById(id).performClick();
        run(300);
    }

    private String text(int id) {
        return ((TextView) rf.findViewById(id)).getText().toString();
    }

    private static Radio station(String reference) {
        return SplashScreen.getRadioByReferenceName(reference);
    }

    /** Checks that the picker was opened with request 4, and hands back the station chosen there. */
    private void pick(String reference) throws InterruptedException {
        // The next activity started must be the picker, for request 4. The pick comes back as
        // RESULT_OK with the reference extra.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(_RadioFragmentActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(4, picker.requestCode);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("reference", reference));
        run(300);
    }

    @Test
    public void favouritesPlayAndThePickerFillsSlotsCentreAddAndShare() throws Exception {
        // Written before start, so the app opens on this default.
        prefs().edit().putString("default", "medina_news").commit();
        start(false);
        // With the chat off: the saved default radio plays; three stations sit in their
        // slots (logo or name), nine are empty
        assertEquals("medina_news", RadiosFragment.defaultRadio.getReference());
        assertTrue(plays("/medina_news.aac"));
        // fav1 shows a logo and fav3 shows its station's name. fav4 and fav12 are empty and show
        // Keys.CLIQUER_ICI.
        assertTrue(((ImageView) rf.findViewById(R.id.fav1)).getDrawable() != null);
        assertEquals(station("sahara_hits").getLibelle(), text(R.id.fav3_text));
        assertEquals(Keys.CLIQUER_ICI, text(R.id.fav4_text));
        assertEquals(Keys.CLIQUER_ICI, text(R.id.fav12_text));

        // A favourite plays; play/pause; next and previous through the catalogue; volume
        click(R.id.fav1);
        // Tapping a favourite saves it as the default and plays its stream.
        assertEquals("atlas_fm", prefs().getString("default", ""));
        assertTrue(plays("/atlas_fm.mp3"));
        // Play toggles: the first tap pauses and the second resumes.
        click(R.id.player_play);
        assertFalse(playing());
        click(R.id.player_play);
        assertTrue(within(2000, this::playing));
        // Next and previous step through SplashScreen.listRadio by index, from 0 to 1 and back to
        // 0.
        click(R.id.player_next);
        assertEquals(SplashScreen.listRadio.get(1), RadiosFragment.defaultRadio);
        click(R.id.player_previous);
        assertEquals(SplashScreen.listRadio.get(0), RadiosFragment.defaultRadio);
        // Each volume button moves the music stream's volume by one step.
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        click(R.id.player_volume_plus);
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(R.id.player_volume_moins);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // An empty slot opens the picker and takes the station picked; a long press on the
        // centre makes the picked station the default, which plays
        click(R.id.fav4);
        // The empty fav4 slot opened the picker. The pick is stored under fav4 and its name is
        // shown.
        pick("rif_classic");
        assertEquals("rif_classic", prefs().getString("fav4", ""));
        assertEquals(station("rif_classic").getLibelle(), text(R.id.fav4_text));
        // A long press on the centre also opens the picker, and its pick becomes the default.
        // sahara_hits plays through its m3u8 playlist.
        rf.findViewById(R.id.center_item).performLongClick();
        pick("sahara_hits");
        assertEquals("sahara_hits", prefs().getString("default", ""));
        assertTrue(plays("/sahara_hits/playlist.m3u8"));

        // The add and share buttons open the picker in their mode; the station made there plays
        click(R.id.fab_add);
        // The own radio is added to both lists before the pick, so that its reference resolves.
        // Once picked, it becomes the default and plays from this server.
        assertTrue(MainActivity.ADD_RADIO_DIRECTLY);
        Radio own = new Radio(0, "LOCAL5001", "My radio", "My radio", base + "/my_radio", "NONE", "#6A1B9A",
                "#FFFFFF", "true", "true", "false", 5001L, AppSpecificData.DEFAULT_POST, "false", AppBaseData.RADIO_LOCAL, null);
        SplashScreen.listRadio.add(own);
        SplashScreen.listRadioLocal.add(own);
        pick("LOCAL5001");
        assertEquals(own, RadiosFragment.defaultRadio);
        assertTrue(plays("/my_radio"));
        // The share button sets SHARE_RADIO_DIRECTLY, and a catalogue pick made through it becomes
        // the default and plays.
        click(R.id.fab_share);
        assertTrue(MainActivity.SHARE_RADIO_DIRECTLY);
        pick("medina_news");
        assertEquals("medina_news", RadiosFragment.defaultRadio.getReference());
        assertTrue(within(2000, this::playing));
    }

    @Test
    public void recordsPlainAndHlsStationsIntoTheirFolderUntilStopped() throws Exception {
        start(true);
        // The first external music folder. Each station's recordings go into a subfolder named by
        // its reference.
        File music = main.getExternalFilesDirs(Environment.DIRECTORY_MUSIC)[0];
        // Plain stream: paused and resumed while recording, then one tap stops
        click(R.id.rec);
        // Pausing and resuming while recording must not end the recording.
        run(1000);
        click(R.id.player_play);
        click(R.id.player_play);
        assertTrue(RadiosFragment.record);
        click(R.id.rec);
        assertFalse(RadiosFragment.record);
        // The plain stream recorded is atlas_fm, the default after start.
        assertStoppedRecording(new File(music, "atlas_fm"), "atlas_fm_");

        // m3u8 stream, through the playlist downloader
        click(R.id.fav3);
        // fav3 holds sahara_hits.
        click(R.id.rec);
        run(2500);
        click(R.id.rec);
        assertStoppedRecording(new File(music, "sahara_hits"), "sahara_hits_");
    }

    private static void assertStoppedRecording(File folder, String prefix) throws InterruptedException {
        // There must be exactly one non-empty file named <reference>_…mp3. A size that still
        // changes 2 s later means the recording went on.
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith(prefix) && files[0].getName().endsWith(".mp3"));
        long size = files[0].length();
        assertTrue(size > 0);
        run(2000);
        assertEquals("the recording has stopped", size, files[0].length());
    }

    @Test
    public void themeButtonCyclesFourThemesAndPromptsComeAtTheirFrequencies() throws Exception {
        // A new process on the 5th visit, the user having met the chat while it was off
        RadiosFragment.firstAcess = RadiosFragment.firstAcessChatEnabled = true;
        // nbVisite 4 makes this launch the 5th visit. counterChatEnabled and versionCodeCount are
        // the counters that the second launch builds on.
        prefs().edit().putLong("nbVisite", 4).putBoolean("chatEnabled", false).putLong("counterChatEnabled", 4)
                .putInt("versionCode", 1).putLong("versionCodeCount", 3).commit();
        start(true);
        assertArrayEquals(new String[]{Keys.NOTER_APPLICATION, Keys.CHAT_ENABLED_TITLE}, promptTitles());
        // next process: a new version announced comes on the 3rd check, with the chat on the 10th;
        // each prompt's button closes its own prompt
        controller.pause().stop().destroy();
        // Old dialogs are forgotten, so promptTitles sees only the second launch's prompts.
        ShadowDialog.reset();
        RadiosFragment.firstAcess = RadiosFragment.firstAcessChatEnabled = true;
        prefs().edit().putLong("counterChatEnabled", 9).commit();
        // A server VERSION_CODE of 2, above the saved 1, brings the new-version prompt; the value
        // is removed after the launch.
        SplashScreen.prop.setProperty("VERSION_CODE", "2");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        rf = MainActivity.radiosFragment;
        run(300);
        SplashScreen.prop.remove("VERSION_CODE");
        assertArrayEquals(new String[]{Keys.NEW_VERSION, Keys.CHAT_ENABLED_TITLE}, promptTitles());
        // Cancelling the new-version prompt closes only that prompt, and confirming the chat
        // prompt closes the last one.
        prompt(Keys.NEW_VERSION).findViewById(R.id.sweet_cancel_button).performClick();
        assertArrayEquals(new String[]{Keys.CHAT_ENABLED_TITLE}, promptTitles());
        prompt(Keys.CHAT_ENABLED_TITLE).findViewById(R.id.sweet_confirm_button).performClick();
        assertArrayEquals(new String[0], promptTitles());

        // The theme button cycles the four themes across the screen and the menu
        View shade = main.mHoverMenuView.getmHoverMenuView().getmShadeView();
        // The saved index is (i + 1) % 4 + 1, so i = 0..3 gives 2, 3, 4, 1. Theme 4 uses the
        // default radio's foreground colour.
        int[] backgrounds = {MainActivity.THEME2_BACKGROUND, MainActivity.THEME3_BACKGROUND,
                Color.parseColor(RadiosFragment.defaultRadio.getForeground()), MainActivity.THEME1_BACKGROUND};
        for (int i = 0; i < 4; i++) {
            click(R.id.theme);
            assertEquals((i + 1) % 4 + 1, prefs().getInt("selectedTheme", 0));
            assertEquals(backgrounds[i], ((ColorDrawable) rf.findViewById(R.id.layout_lecteur).getBackground()).getColor());
            // The hover menu's shade takes the same colour as the player layout.
            assertEquals(backgrounds[i], ((ColorDrawable) shade.getBackground()).getColor());
        }
    }

    private static Dialog prompt(String title) {
        // The title view's id comes from radio.fm.web.tra.business.R. The first showing dialog
        // with that title is returned, or null if none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(radio.fm.web.tra.business.R.id.sweet_title_text);
            if (dialog.isShowing() && text != null && title.equals(text.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    private static String[] promptTitles() {
        // The titles of every showing dialog that has a title view, in the order ShadowDialog
        // lists them.
        List<String> titles = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(radio.fm.web.tra.business.R.id.sweet_title_text);
            if (dialog.isShowing() && title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles.toArray(new String[0]);
    }

    @Test
    public void loadingShowsItsProgressAndTheWatchdogRetriesThenReportsASilentStation() throws Exception {
        start(true);
        // While a station takes 3 s to answer, the wave and its percentage show
        Radio medina = station("medina_news");
        // This path makes the server wait 3 s before it streams.
        medina.setUrl(base + "/slow_medina");
        click(R.id.fav2);
        // Within 2.5 s the loading layout shows the station's name, a space and a percentage, for
        // example "<name> 42 %".
        assertTrue(within(2500, () -> rf.findViewById(R.id.loading).getVisibility() == View.VISIBLE
                && text(R.id.center_loading_text).matches(medina.getLibelle() + " \\d+ %")));
        int[] wave = centre(rf.findViewById(R.id.waveLoadingView)), label = centre(rf.findViewById(R.id.center_loading_text));
        // The two centres may differ by at most 1 pixel, which allows for rounding when a size is
        // odd.
        assertTrue("the label sits on the wave, centred", Math.abs(wave[0] - label[0]) <= 1 && Math.abs(wave[1] - label[1]) <= 1);
        assertTrue(within(4000, this::playing));
        assertEquals(View.GONE, rf.findViewById(R.id.loading).getVisibility());

        // a shared station, outside the catalogue: the first retry goes to the head and back
        AppBaseData.INDISPONIBILITE_RADIO = 6000;
        // Set for the rest of this test, before the retry steps below.
        Radio shared = new Radio(0, "shared_dead", "Shared", "Shared", base + "/dead_shared", "NONE", "#6A1B9A",
                "#FFFFFF", "true", "true", "false", 0L, AppSpecificData.DEFAULT_POST, "false", AppBaseData.RADIO_PARTAGE, null);
        SplashScreen.listRadioPartage.add(shared);
        // hits is cleared so that only the retries' requests count, and the shared station is set
        // directly as the default.
        hits.clear();
        rf.setDefaultRadio("shared_dead");
        assertTrue(within(5000, () -> hits.size() >= 3));
        // Two requests go to the dead shared stream, with the catalogue head requested as well.
        // The default stays the shared station.
        assertTrue(hits.contains("/atlas_fm.mp3") && Collections.frequency(hits, "/dead_shared") == 2);
        assertEquals(shared, RadiosFragment.defaultRadio);

        // the watchdog's steps for a catalogue station: the head and back twice, the next and
        // back, the other scheme, then the "not available" message
        Radio sahara = station("sahara_hits");
        // Slot fav3 holds sahara_hits, whose stream now never answers.
        sahara.setUrl(base + "/dead");
        click(R.id.fav3);
        hits.clear();
        // Allows up to 15 s for the whole sequence to end in the snackbar; the counts below are
        // the checks.
        within(15000, () -> rf.snackbarRadioIndisponible.isShown());
        // Expected counts: the dead stream 3 times, atlas_fm at the head twice, and rif_classic
        // once. The URL is then switched to https.
        assertEquals(3, Collections.frequency(hits, "/dead"));
        assertEquals(2, Collections.frequency(hits, "/atlas_fm.mp3"));
        assertEquals(1, Collections.frequency(hits, "/rif_classic"));
        assertTrue(sahara.getUrl().startsWith("https://"));
        // The failing station stays the default. The snackbar shows its name, a space and
        // Keys.RADIO_NEST_PAS_DISPONIBLE.
        assertEquals(sahara, RadiosFragment.defaultRadio);
        assertEquals(sahara.getLibelle() + " " + Keys.RADIO_NEST_PAS_DISPONIBLE, ((TextView) rf.snackbarRadioIndisponible
                .getView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    private static int[] centre(View view) {
        // The window position plus half the size, using integer division. A width of 101 at x 10
        // gives 10 + 50 = 60.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    private static Object value(String path) {
        // Idling the main looper lets the listener fill out[0] before it is returned. If nothing
        // arrived, null is returned.
        Object[] out = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(getMainLooper()).idle();
        return out[0];
    }

    private static long stars(String reference) {
        // Reads the star count of the station's post. The value arrives as a Number and is taken
        // as a long.
        return ((Number) value("posts/" + station(reference).getPostkey() + "/starCount")).longValue();
    }

    private void showTabs(String... tabs) throws InterruptedException {
        // Each tab id is made active in turn, then 300 ms pass. "4" then "0" leaves the radios tab
        // and comes back to it.
        for (String tab : tabs) {
            main.mHoverMenuView.getmHoverMenuView().setActiveTab(tab);
        }
        run(300);
    }

    @Test
    public void chatPostsBringUnreadBadgesCappedAndListenerCountsAfterSignIn() throws Exception {
        start(true);
        long atlas = stars("atlas_fm");
        long medina = stars("medina_news");
        // Signed in on the chat tab, back on the radios: the playing station counts this
        // listener, once however often the tab is shown, and a switch moves it
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("listener@radio.com", "secret1");
        // Creating the user also signs it in, and isAuthSuccess is set by hand to match.
        SplashScreen.isAuthSuccess = true;
        showTabs("4", "0");
        // Showing the radios tab a second time must not count the listener again, so the star
        // count rises by exactly one.
        showTabs("1", "0");
        assertEquals(atlas + 1, stars("atlas_fm"));
        // Switching to fav2 moves the count from atlas_fm to medina_news.
        click(R.id.fav2);
        assertEquals(atlas, stars("atlas_fm"));
        assertEquals(medina + 1, stars("medina_news"));

        // new posts in a favourite's chat show as its unread badge, capped at CHAT_MAX_MESSAGE
        String counter = "posts/" + station("atlas_fm").getPostkey() + "/commentCount";
        long comments = ((Number) value(counter)).longValue();
        // Four new comments show as "04", in two digits, with the badge image visible.
        FirebaseDatabase.getInstance().getReference(counter).setValue(comments + 4);
        run(300);
        assertEquals("04", text(R.id.text_fav1));
        assertEquals(View.VISIBLE, rf.findViewById(R.id.image_fav1).getVisibility());
        // Far past the cap, the badge shows CHAT_MAX_MESSAGE itself.
        FirebaseDatabase.getInstance().getReference(counter).setValue(comments + AppBaseData.CHAT_MAX_MESSAGE + 50);
        run(300);
        assertEquals(String.valueOf(AppBaseData.CHAT_MAX_MESSAGE), text(R.id.text_fav1));
    }

    @Test
    public void aDueAlarmPlaysItsRadioAndUnplugOrFocusLossPauses() throws Exception {
        start(true);
        // An alarm rings for this minute; the main screen coming back plays its radio
        while (Calendar.getInstance().get(Calendar.SECOND) > 50) {
            Thread.sleep(500);
        }
        // The loop above left at least 9 s of the current minute, so the minute of the alarm set
        // now has not passed when the receiver runs.
        Alarm alarm = new Alarm();
        alarm.setAlarmActive(true);
        alarm.setAlarmTime(Calendar.getInstance());
        alarm.setRadioReference("medina_news");
        Rbase.createAlarm(alarm);
        // The screen stops as if it went to the background. The receiver is called directly with
        // an empty intent, and coming back plays the alarm's radio.
        controller.pause().stop();
        new AlarmAlertBroadcastReciever().onReceive(main, new Intent());
        controller.restart().resume();
        assertTrue(plays("/medina_news.aac"));
        assertEquals("medina_news", RadiosFragment.defaultRadio.getReference());

        // The audio focus lost in the background pauses, regained it resumes
        controller.pause().stop();
        // Focus changes go straight to the activity while it is stopped.
        main.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        run(300);
        assertFalse(playing());
        main.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(within(2000, this::playing));
        controller.restart().resume();
        // unplugging a headset pauses
        main.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        run(300);
        // The plug broadcast with state 1 went first, so this state 0 is an unplug, and it must
        // pause playback.
        main.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        run(300);
        assertFalse(playing());
    }
}
