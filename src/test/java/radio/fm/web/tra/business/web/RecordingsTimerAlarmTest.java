/*
 * Runs the recordings, sleep timer and alarm tabs end to end under Robolectric on a 360 by 640 dp
 * screen. start goes through the splash screen with the AppRun helpers, answering permissions and
 * consent, reaches MainActivity and switches the hover menu to the wanted tab. Recordings are
 * empty MP3 files in the app's external music folder, with a 65 s duration registered with the
 * shadow media player and metadata retriever. deliver and notification do by hand what the system
 * would: they pass sent broadcasts to their receivers and run a service's last start to inflate
 * its foreground notification. appClosed then checks that the task was ended and no notification
 * is left.
 */
package radio.fm.web.tra.business.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import io.mattcarroll.hover.defaulthovermenu.view.ViewHoverMenu;
import radio.fm.web.AppRun;
import radio.fm.web.tra.alarm.AlarmAlertBroadcastReciever;
import radio.fm.web.tra.alarm.AlarmJobService;
import radio.fm.web.tra.model.Alarm;
import radio.fm.web.tra.sleeptimer.PauseMusicReceiver;
import radio.fm.web.tra.sleeptimer.TimerManager;
import radio.fm.web.tra.utils.Keys;
import radio.maroc.direct.fm.web.R;

/** The recordings, timer and alarm tabs and their notifications, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RecordingsTimerAlarmTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Index 0 of getExternalFilesDirs is the primary external music folder; record writes there
     * and the tests check the files there.
     */
    private final File music = app.getExternalFilesDirs(Environment.DIRECTORY_MUSIC)[0];
    /**
     * Set only by start, so tearDown closes it only in tests that launched the UI.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void tearDown() {
        if (controller != null) controller.close(); // as the system ends the app's task
    }

    /** A recording named as StreamingMediaPlayer names them; the players see 65 s. */
    private File record(String dir, String name, long modified) throws Exception {
        // Each recording sits in a folder per station, e.g. music/atlas_fm/Morning show.mp3;
        // mkdirs creates that folder on first use.
        File file = new File(music, dir + "/" + name + ".mp3");
        file.getParentFile().mkdirs();
        // An empty file is enough, since the duration comes from the shadows registered below and
        // not from the bytes.
        new FileOutputStream(file).close();
        // The modified time drives the newest-first order and the date shown; 1000000 ms after the
        // epoch is expected to show as 01/01/1970.
        file.setLastModified(modified);
        // The 65000 ms is registered twice, for the player (with no preparation delay) and for the
        // metadata retriever, which is where a row's "(00:01:05)" comes from.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        return file;
    }

    /** The app's task, as the system lists it, for Utils.closeApp to end. */
    private void appTask() {
        // A single task is registered, so getAppTasks().get(0) in appClosed always has one to
        // inspect.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setAppTasks(Collections.singletonList(ShadowAppTask.newInstance()));
    }

    private void start(String tab) {
        AppRun.config("INDISPONIBILITE_RADIO", "600000"); // no unreachable-station steps here
        // After the permission answers, 3 s of idle time pass before consent is answered and
        // AppRun.next follows the splash screen into MainActivity.
        ActivityController<SplashScreen> splash = AppRun.launch();
        AppRun.answerPermissions(splash.get());
        AppRun.idleFor(3000);
        AppRun.answerConsent();
        controller = AppRun.next(splash.get(), MainActivity.class);
        main = controller.get();
        AppRun.idleFor(2000);
        appTask();
        ((ViewHoverMenu) main.findViewById(R.id.hovermenu)).getmHoverMenuView().setActiveTab(tab);
        AppRun.idleFor(500);
    }

    private boolean appClosed() {
        // Both must hold: the task finished and removed, and no active notification left.
        return shadowOf(((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks().get(0)).isFinishedAndRemoved()
                && shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications().length == 0;
    }

    /** Taps a notification button. */
    private void tap(View notification, int id) throws Exception {
        notification.findViewById(id).performClick();
        deliver();
    }

    /** Hands the app's broadcasts to their receivers, as the system does. */
    private void deliver() throws Exception {
        // Copying and clearing first means broadcasts sent by the receivers themselves wait for
        // the next call instead of being delivered in this pass.
        List<Intent> sent = new ArrayList<>(shadowOf(app).getBroadcastIntents());
        shadowOf(app).clearBroadcastIntents();
        for (Intent intent : sent) {
            ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).newInstance()).onReceive(app, intent);
        }
        AppRun.idleFor(300);
    }

    /** Runs the last start of the service, as the system does, and returns its notification's view. */
    private View notification(Class<? extends Service> cls) {
        Intent intent = null;
        // The loop keeps overwriting, so the last start of cls wins; if cls was never started,
        // intent stays null.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent().getClassName().equals(cls.getName())) intent = started;
        }
        // The service is created and given one start command; the content RemoteViews of its last
        // foreground notification is inflated into a spare FrameLayout so its buttons can be
        // clicked.
        return shadowOf(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get())
                .getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idleFor(100); // the dialog answers on the main looper
    }

    private static ListView files(EnregistrementFragement tab) {
        // The file list is the first child of inboxlayout, present once a station row has been
        // opened.
        return (ListView) ((ViewGroup) tab.findViewById(R.id.inboxlayout)).getChildAt(0);
    }

    /** Also the rule: rows by station directory, titles from the file names, newest first. */
    @Test
    public void recordingsByStationPlayerAndNotification() throws Exception {
        // Two files for atlas_fm, one for medina_news and one in an "unknown" folder; the expected
        // rows name only the two known stations.
        record("atlas_fm", "atlas_fm_01-02-2024 10-00-00", 1000000L);
        record("atlas_fm", "Morning show", 2000000L);
        record("medina_news", "medina_news_03-02-2024 10-00-00", 3000000L);
        record("unknown", "unknown_03-02-2024 10-00-00", 3000000L);
        start("1");
        EnregistrementFragement tab = MainActivity.enregistrementFragement;
        ViewGroup stations = tab.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        View atlas = null;
        for (int i = 0; i < stations.getChildCount(); i += 2) { // rows and dividers
            ViewGroup row = (ViewGroup) stations.getChildAt(i);
            // Children 1 and 2 of a row are read as the station name and its file count, e.g.
            // "Atlas FM 2".
            rows.add(((TextView) row.getChildAt(1)).getText() + " " + ((TextView) row.getChildAt(2)).getText());
            if (rows.get(rows.size() - 1).startsWith("Atlas")) atlas = row;
        }
        // Sorting before the comparison keeps the check free of the row order on screen.
        Collections.sort(rows);
        assertEquals("[Atlas FM 2, Medina News 1]", rows.toString());
        atlas.performClick();
        AppRun.idleFor(500);
        ListView list = files(tab);
        // Newest first: Morning show (2000000 ms) is above the dated file (1000000 ms), whose
        // title shows as the station name; both show the 65 s as 00:01:05.
        assertEquals("Morning show (00:01:05)", text(list.getChildAt(0), R.id.text1));
        assertEquals("Atlas FM (00:01:05)", text(list.getChildAt(1), R.id.text1));
        assertTrue(text(list.getChildAt(1), R.id.text2).startsWith("01/01/1970 "));

        // The player of the recordings
        list.getChildAt(1).findViewById(R.id.play).performClick();
        AppRun.idleFor(1500);
        assertTrue(EnregistrementFragement.mediaPlayerEnregistrement.isPlaying());
        // After 1.5 s of play the position reads 00:00:01 against the 00:01:05 total.
        assertEquals("00:00:01 00:01:05", text(tab, R.id.text_prev) + " " + text(tab, R.id.text_end));
        // another tab: the seek bar loop stops with the view, and starts again on its return
        ViewHoverMenu menu = main.findViewById(R.id.hovermenu);
        menu.getmHoverMenuView().setActiveTab("2");
        ((TextView) tab.findViewById(R.id.text_prev)).setText("");
        AppRun.idleFor(2000);
        assertEquals("", text(tab, R.id.text_prev));
        menu.getmHoverMenuView().setActiveTab("1");
        AppRun.idleFor(1000);
        assertTrue(text(tab, R.id.text_prev).startsWith("00:00:0"));
        // The same button pauses what is playing.
        tab.findViewById(R.id.player_play_rec).performClick();
        assertFalse(EnregistrementFragement.mediaPlayerEnregistrement.isPlaying());
        // Next moves from the dated file to Morning show, and previous moves back.
        tab.findViewById(R.id.player_next_rec).performClick();
        assertTrue(tab.selectedPath.endsWith("/Morning show.mp3"));
        tab.findViewById(R.id.player_previous_rec).performClick();
        assertTrue(tab.selectedPath.endsWith("/atlas_fm_01-02-2024 10-00-00.mp3"));
        SeekBar seekBar = tab.findViewById(R.id.seekbar2);
        // The bar is set to 30000 and released as at the end of a drag; a second later the
        // position is expected within 500 ms of 31000.
        seekBar.setProgress(30000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        AppRun.idleFor(1000);
        assertEquals(31000, EnregistrementFragement.mediaPlayerEnregistrement.getCurrentPosition(), 500);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // One press raises the music stream by exactly one step.
        tab.findViewById(R.id.player_volume_plus).performClick();
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // In the background
        controller.pause().stop();
        View notification = notification(ForegroundService.class);
        assertEquals("Atlas FM", text(notification, R.id.radios_text));
        tap(notification, R.id.layout_next);
        assertTrue(tab.selectedPath.endsWith("/Morning show.mp3"));
        tap(notification, R.id.layout_previous);
        assertTrue(tab.selectedPath.endsWith("/atlas_fm_01-02-2024 10-00-00.mp3"));
        tap(notification, R.id.layout_play_pause);
        assertFalse(EnregistrementFragement.mediaPlayerEnregistrement.isPlaying());
        // Exit leaves the static player null and the app closed.
        tap(notification, R.id.layout_exit);
        assertNull(EnregistrementFragement.mediaPlayerEnregistrement);
        assertTrue(appClosed());
    }

    /** A drag down the open list, past the touch slop and short of closing it. */
    private static void drag(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // All three events share down time t; the pointer moves 30 px down over 100 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 30, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + 30, 0));
        AppRun.idleFor(500);
    }

    @Test
    public void deleteRenameAndShareRecordings() throws Exception {
        record("atlas_fm", "atlas_fm_01-02-2024 10-00-00", 1000000L);
        record("atlas_fm", "atlas_fm_02-02-2024 10-00-00", 2000000L);
        start("1");
        EnregistrementFragement tab = MainActivity.enregistrementFragement;
        ((ViewGroup) tab.findViewById(R.id.list)).getChildAt(0).performClick();
        AppRun.idleFor(500);

        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "other.app";
        sharer.activityInfo.name = "other.app.Share";
        // A resolver for audio/mpeg sends gives the share button a target; the chooser wraps the
        // send intent, whose stream is a content URI under the app's provider with the space in
        // the file name encoded as %20.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("audio/mpeg"), sharer);
        // Row 0 is the newer file, 02-02.
        files(tab).getChildAt(0).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("content://radio.maroc.direct.fm.web.provider/music/atlas_fm/atlas_fm_02-02-2024%2010-00-00.mp3",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM).toString());

        for (int row = 0; row < 2; row++) { // the second rename takes a name in use
            files(tab).getChildAt(row).findViewById(R.id.rename).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            TextView name = dialog.findViewById(R.id.editTextDialogUserInput);
            // Each rename dialog opens prefilled with the station name and a trailing space.
            assertEquals("Atlas FM ", name.getText().toString());
            name.setText("Morning show");
            press(dialog);
        }
        // The second rename met the name already taken and only showed the toast, so the older
        // file keeps its original name.
        assertEquals(Keys.RENAME_FILE_EXISTE, ShadowToast.getTextOfLatestToast());
        assertTrue(new File(music, "atlas_fm/Morning show.mp3").exists());
        assertTrue(new File(music, "atlas_fm/atlas_fm_01-02-2024 10-00-00.mp3").exists());
        assertTrue(text(files(tab).getChildAt(0), R.id.text1).startsWith("Morning show"));
        // two short drags of the list after the rename: the second rebuilds the tab in place
        drag(tab.findViewById(R.id.inboxlayout));
        drag(tab.findViewById(R.id.inboxlayout));
        assertEquals(1, tab.getChildCount());

        for (int left = 1; left >= 0; left--) {
            // Each delete asks for confirmation first; after each confirm the folder holds one
            // file, then none.
            files(tab).getChildAt(0).findViewById(R.id.delete1).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button).performClick();
            AppRun.idleFor(500);
            assertEquals(left, new File(music, "atlas_fm").list().length);
        }
        // With no files left, the station list empties and the empty-state view shows.
        assertEquals(0, ((ViewGroup) tab.findViewById(R.id.list)).getChildCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.pas_enregistrement).getVisibility());
    }

    @Test
    public void sleepTimerCountsDownAndClosesTheAppAtZero() throws Exception {
        start("2");
        TimerFragement tab = main.timerFragement;
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The 10-minute choice, 2 s later, reads 09:5x on the countdown and posts notification
        // 102.
        tab.findViewById(R.id.layout_10min).performClick();
        AppRun.idleFor(2000);
        assertTrue(text(tab, R.id.time_remaining_view).matches("09:5\\d"));
        assertTrue(shadowOf(notifications).getNotification(102) != null);
        ShadowAlarmManager.ScheduledAlarm end = alarms.peekNextScheduledAlarm();
        assertEquals(PauseMusicReceiver.class.getName(), shadowOf(end.operation).getSavedIntent().getComponent().getClassName());
        // The end is a PauseMusicReceiver alarm about 598 s from now, i.e. 600 s less the 2 s
        // idled, with 3 s of slack.
        assertEquals(System.currentTimeMillis() + 598000, end.triggerAtTime, 3000);

        // Choosing none resets the display to 00:00 and removes both notification 102 and the
        // scheduled alarm.
        tab.findViewById(R.id.layout_aucune).performClick();
        AppRun.idleFor(1500);
        assertEquals("00:00", text(tab, R.id.time_remaining_view));
        assertNull(shadowOf(notifications).getNotification(102));
        assertNull(alarms.peekNextScheduledAlarm());

        tab.findViewById(R.id.layout_120min).performClick();
        AppRun.idleFor(1000);
        assertTrue(text(tab, R.id.time_remaining_view).startsWith("1:59:5"));
        assertFalse(appClosed());
        // The test expects idling the main looper for the full 120 minutes to reach the timer's
        // end and close the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(120));
        assertTrue(appClosed());
    }

    /** The device's alarm tones, as the media provider lists them. */
    public static class Tones extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Whatever the URI, selection or order, the answer is one row: column _id gets 7 and
            // every other column "Bell".
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) row[i] = columns[i].equals("_id") ? 7 : "Bell";
            cursor.addRow(row);
            return cursor;
        }

        /**
         * Returning true lets Robolectric use the provider once set up.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void pick(ListView prefs, int row) {
        // The row's view comes from the adapter, and both position and id are the row index.
        prefs.performItemClick(prefs.getAdapter().getView(row, null, prefs), row, row);
    }

    @Test
    public void alarmSavedScheduledRingsAndDeleted() throws Exception {
        // Registered under the "media" authority, so tone queries to the media provider reach
        // Tones.
        Robolectric.setupContentProvider(Tones.class, "media");
        start("3");
        AlarmFragement tab = main.alarmFragement;
        ListView alarms = tab.findViewById(R.id.list_alarm);

        // A new alarm: name, time (the minute nearest to now: it rings during the test), radio, tone, vibrate
        tab.findViewById(R.id.ajouter_alarm).performClick();
        ListView prefs = tab.findViewById(R.id.list_view_alarm);
        assertEquals(7, prefs.getAdapter().getCount()); // active, name, time, days, radio, tone, vibrate
        // texts in the colour of the recordings rows, on the same dark page
        assertEquals(MainActivity.SELECTED_THEME_BACKGROUND, ((TextView) prefs.getAdapter().getView(0, null, prefs)).getCurrentTextColor());
        assertEquals(MainActivity.SELECTED_THEME_BACKGROUND, ((TextView) prefs.getAdapter().getView(1, null, prefs)
                .findViewById(android.R.id.text2)).getCurrentTextColor());
        // Row 1 opens the name dialog, whose view is the text field filled here.
        pick(prefs, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) shadowOf(dialog).getView()).setText("Wake up");
        press(dialog);
        Calendar ring = Calendar.getInstance();
        ring.add(Calendar.SECOND, 15);
        pick(prefs, 2);
        TimePickerDialog time = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The picker gets the hour and minute 15 s from now; seconds are dropped.
        time.updateTime(ring.get(Calendar.HOUR_OF_DAY), ring.get(Calendar.MINUTE));
        press(time);
        // Radio picker item 1, then tone picker item 0, the Bell row from Tones; the click on row
        // 6 leaves vibrate false in the stored alarm.
        pick(prefs, 4);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pick(prefs, 5);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pick(prefs, 6);
        tab.findViewById(R.id.valider).performClick();
        AppRun.idleFor(500);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Alarm will sound in "));
        Alarm alarm = Rbase.getAlarms().get(0);
        // The chosen radio is medina_news, and the tone URI ends in the _id 7 served by Tones.
        assertEquals("Wake up medina_news content://media/internal/audio/media/7 false", alarm.getAlarmName() + " "
                + alarm.getRadioReference() + " " + alarm.getAlarmTonePath() + " " + alarm.getVibrate());
        assertEquals(1, alarms.getAdapter().getCount());
        assertEquals(MainActivity.SELECTED_THEME_BACKGROUND, ((TextView) alarms.getAdapter().getView(0, null, alarms)
                .findViewById(R.id.alarm_radio)).getCurrentTextColor());
        deliver(); // the tab's broadcast schedules the job that sets the alarm
        // The job is run with null parameters, as no job scheduler hands it any here.
        Robolectric.buildService(AlarmJobService.class).create().get().onStartJob(null);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // The trigger must equal the alarm time modulo whole days (24 × 3600000 ms), so it may
        // fall on a later day but never at another time of day.
        assertEquals(0, (next.triggerAtTime - alarm.alarmTime.getTimeInMillis()) % (24 * 3600000L));

        // It fires
        Intent fired = shadowOf(next.operation).getSavedIntent();
        // Firing starts AlarmStartService with a notification titled Alarm; the default radio
        // becomes the alarm's radio and the startAlarm flag reads false.
        new AlarmAlertBroadcastReciever().onReceive(app, fired);
        View notification = notification(AlarmStartService.class);
        assertEquals("Alarm", text(notification, R.id.radios_text));
        assertEquals("medina_news", RadiosFragment.defaultRadio.getReference());
        assertFalse(AlarmAlertBroadcastReciever.startAlarm);
        // Older started activities are cleared so the check below sees only the one started by the
        // tap.
        shadowOf(app).clearNextStartedActivities();
        tap(notification, R.id.layout_alarm_image);
        assertFalse(AlarmStartService.fromAlarm);
        assertEquals(AlarmStartService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(SplashScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A long press deletes after the warning
        alarms.getOnItemLongClickListener().onItemLongClick(alarms, alarms.getChildAt(0), 0, 0);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Keys.SUPRRESSION, shadowOf(dialog).getTitle().toString());
        press(dialog);
        assertTrue(Rbase.getAlarms().isEmpty());
        assertEquals(0, alarms.getAdapter().getCount());

        // The exit button on the alarm notification ends the app as well.
        tap(notification, R.id.layout_alarm_exit);
        assertTrue(appClosed());
    }

    /** The rule of the timer's end with the app in the background: its alarm closes the app, a recording stops. */
    @Test
    @Config(application = Application.class)
    public void timerEndClosesTheApp() throws Exception {
        // With the bare Application class no activity runs; only the task, a playing recording and
        // the timer are set up.
        appTask();
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(record("atlas_fm", "atlas_fm_01-02-2024 10-00-00", 0).getPath());
        player.prepare();
        player.start();
        EnregistrementFragement.mediaPlayerEnregistrement = player;
        // setTimer(0, 10) schedules the end alarm, whose intent is read back from the alarm
        // manager and handed straight to PauseMusicReceiver.
        TimerManager.get(app).setTimer(0, 10);
        Intent end = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().operation).getSavedIntent();
        new PauseMusicReceiver().onReceive(app, end);
        assertTrue(appClosed());
        assertNull(EnregistrementFragement.mediaPlayerEnregistrement);
        // State END means the player was released, not just paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // No end time is left scheduled once the receiver has run.
        assertNull(TimerManager.get(app).getScheduledTime());
        Utils.killApp = false; // no activity here whose end would clear it
    }
}
