package radio.fm.web.tra.business.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.mattcarroll.hover.defaulthovermenu.view.ViewHoverMenu;
import radio.fm.web.AppRun;
import radio.maroc.direct.fm.web.R;

/** The recordings, sleep-timer and alarm tabs, and the playback and alarm notifications, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RecordingsTimerAlarmTest {

    private Application app;
    private MainActivity main;
    private ActivityController<MainActivity> controller;
    private File music;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        music = app.getExternalFilesDirs(Environment.DIRECTORY_MUSIC)[0];
        // A new process: an app closed by an earlier test (whose activities the test never destroys) is gone.
        Utils.killApp = false;
    }

    @After
    public void tearDown() {
        // As the system does for the ended task: MainActivity is destroyed (its radio watchdog with it).
        controller.close();
    }

    /** A recording of a few bytes, as StreamingMediaPlayer names it, 65 s long for the players. */
    private File record(String dir, String name) throws Exception {
        File file = new File(music, dir + "/" + name + ".mp3");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        return file;
    }

    private void start() {
        ActivityController<SplashScreen> splash = AppRun.launch();
        AppRun.answerPermissions(splash.get());
        AppRun.idleFor(3000);
        AppRun.answerConsent();
        AppRun.idleFor(2000);
        controller = AppRun.next(splash.get(), MainActivity.class);
        main = controller.get();
        AppRun.idleFor(2000);
        // The app's task, as the system lists it, for Utils.closeApp to end.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setAppTasks(Collections.singletonList(ShadowAppTask.newInstance()));
    }

    private void tab(String id) {
        ((ViewHoverMenu) main.findViewById(R.id.hovermenu)).getmHoverMenuView().setActiveTab(id);
        AppRun.idleFor(500);
    }

    private boolean appClosed() {
        ActivityManager.AppTask task = ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks().get(0);
        return shadowOf(task).isFinishedAndRemoved() && Utils.killApp
                && shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications().length == 0;
    }

    /** Hands the app's explicit broadcasts to their receivers, as the system does. */
    private void deliverBroadcasts() throws Exception {
        List<Intent> sent = new ArrayList<>(shadowOf(app).getBroadcastIntents());
        shadowOf(app).clearBroadcastIntents();
        for (Intent intent : sent) {
            ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).newInstance()).onReceive(app, intent);
        }
        AppRun.idleFor(300);
    }

    /** Runs the last start of the given service, as the system does, and returns its notification's view. */
    private View serviceNotification(Class<? extends Service> cls) {
        Intent intent = null;
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent().getClassName().equals(cls.getName())) intent = started;
        }
        shadowOf(app).clearStartedServices();
        Notification notification = shadowOf(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get())
                .getLastForegroundNotification();
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private ListView recordingList(EnregistrementFragement tab) {
        return (ListView) ((ViewGroup) tab.findViewById(R.id.inboxlayout)).getChildAt(0);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void recordingsGroupedByStationPlayAndNotificationControls() throws Exception {
        record("atlas_fm", "atlas_fm_01-02-2024 10-00-00").setLastModified(1000000L);
        record("atlas_fm", "Morning show").setLastModified(2000000L);
        record("medina_news", "medina_news_03-02-2024 10-00-00");
        record("unknown", "unknown_03-02-2024 10-00-00");
        start();
        tab("1");
        EnregistrementFragement tab = MainActivity.enregistrementFragement;
        // E1: a row a known station (name, count), none for an unknown directory.
        ViewGroup stations = tab.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        View atlas = null;
        for (int i = 0; i < stations.getChildCount(); i += 2) {
            ViewGroup row = (ViewGroup) stations.getChildAt(i);
            rows.add(((TextView) row.getChildAt(1)).getText() + " " + ((TextView) row.getChildAt(2)).getText());
            if (rows.get(rows.size() - 1).startsWith("Atlas")) atlas = row;
        }
        Collections.sort(rows);
        assertEquals("[Atlas FM 2, Medina News 1]", rows.toString());
        atlas.performClick();
        AppRun.idleFor(500);
        ListView list = recordingList(tab);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.entete2).getVisibility());
        assertEquals("Morning show (00:01:05)", text(list.getChildAt(0), R.id.text1));
        assertEquals("Atlas FM (00:01:05)", text(list.getChildAt(1), R.id.text1));
        assertEquals("01/01/1970", text(list.getChildAt(1), R.id.text2).substring(0, 10));

        // E2: play, pause, next, previous, seek, volume.
        list.getChildAt(1).findViewById(R.id.play).performClick();
        AppRun.idleFor(1500);
        assertTrue(EnregistrementFragement.mediaPlayerEnregistrement.isPlaying());
        assertEquals("00:01:05", text(tab, R.id.text_end));
        assertEquals("00:00:01", text(tab, R.id.text_prev));
        tab.findViewById(R.id.player_play_rec).performClick();
        assertFalse(EnregistrementFragement.mediaPlayerEnregistrement.isPlaying());
        tab.findViewById(R.id.player_next_rec).performClick();
        assertTrue(tab.selectedPath.endsWith("Morning show.mp3"));
        tab.findViewById(R.id.player_previous_rec).performClick();
        assertTrue(tab.selectedPath.endsWith("atlas_fm_01-02-2024 10-00-00.mp3"));
        android.widget.SeekBar seekBar = tab.findViewById(R.id.seekbar2);
        seekBar.setProgress(30000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        AppRun.idleFor(1000);
        assertEquals(31000, EnregistrementFragement.mediaPlayerEnregistrement.getCurrentPosition(), 500);
        android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
        tab.findViewById(R.id.player_volume_plus).performClick();
        assertEquals(volume + 1, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));

        // S7: in the background, the notification names the recording and drives its player.
        controller.pause().stop();
        View notification = serviceNotification(ForegroundService.class);
        assertEquals("Atlas FM", text(notification, R.id.radios_text));
        notification.findViewById(R.id.layout_next).performClick();
        deliverBroadcasts();
        assertTrue(tab.selectedPath.endsWith("Morning show.mp3"));
        notification.findViewById(R.id.layout_previous).performClick();
        deliverBroadcasts();
        assertTrue(tab.selectedPath.endsWith("atlas_fm_01-02-2024 10-00-00.mp3"));
        notification.findViewById(R.id.layout_play_pause).performClick();
        deliverBroadcasts();
        assertFalse(EnregistrementFragement.mediaPlayerEnregistrement.isPlaying());
        notification = serviceNotification(ForegroundService.class);
        notification.findViewById(R.id.layout_exit).performClick();
        deliverBroadcasts();
        assertNull(EnregistrementFragement.mediaPlayerEnregistrement);
        assertTrue(appClosed());
    }

    @Test
    public void deleteRenameAndShareRecordings() throws Exception {
        record("atlas_fm", "atlas_fm_01-02-2024 10-00-00").setLastModified(1000000L);
        record("atlas_fm", "atlas_fm_02-02-2024 10-00-00").setLastModified(2000000L);
        start();
        tab("1");
        EnregistrementFragement tab = MainActivity.enregistrementFragement;
        ((ViewGroup) tab.findViewById(R.id.list)).getChildAt(0).performClick();
        AppRun.idleFor(500);

        // Share: a chooser whose intent carries the recording's content URI.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        android.content.pm.ResolveInfo target = new android.content.pm.ResolveInfo();
        target.activityInfo = new android.content.pm.ActivityInfo();
        target.activityInfo.packageName = "other.app";
        target.activityInfo.name = "other.app.Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, target);
        recordingList(tab).getChildAt(0).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("content://radio.maroc.direct.fm.web.provider/music/atlas_fm/atlas_fm_02-02-2024%2010-00-00.mp3",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // Rename: the title is offered; a new name is taken, an existing one refused.
        recordingList(tab).getChildAt(0).findViewById(R.id.rename).performClick();
        AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        android.widget.EditText name = dialog.findViewById(R.id.editTextDialogUserInput);
        assertEquals("Atlas FM ", name.getText().toString());
        name.setText("Morning show");
        press(dialog);
        AppRun.idleFor(500);
        assertTrue(new File(music, "atlas_fm/Morning show.mp3").exists());
        assertTrue(text(recordingList(tab).getChildAt(0), R.id.text1).startsWith("Morning show"));
        recordingList(tab).getChildAt(1).findViewById(R.id.rename).performClick();
        dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText("Morning show");
        press(dialog);
        AppRun.idleFor(500);
        assertEquals(radio.fm.web.tra.utils.Keys.RENAME_FILE_EXISTE,
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(new File(music, "atlas_fm/atlas_fm_01-02-2024 10-00-00.mp3").exists());

        // Delete after the warning; with the last one gone, the "no recordings" label returns.
        for (int left = 2; left > 0; left--) {
            recordingList(tab).getChildAt(0).findViewById(R.id.delete1).performClick();
            android.app.Dialog warning = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(warning.isShowing());
            warning.findViewById(R.id.sweet_confirm_button).performClick();
            AppRun.idleFor(500);
            assertEquals(left - 1, new File(music, "atlas_fm").list().length);
        }
        assertEquals(0, ((ViewGroup) tab.findViewById(R.id.list)).getChildCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.pas_enregistrement).getVisibility());
    }

    @Test
    public void sleepTimerCountsDownAndClosesTheAppAtZero() throws Exception {
        start();
        tab("2");
        TimerFragement tab = main.timerFragement;
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        tab.findViewById(R.id.layout_10min).performClick();
        AppRun.idleFor(2000);
        assertTrue(((android.widget.RadioButton) tab.findViewById(R.id.radio_10min)).isChecked());
        assertTrue(text(tab, R.id.time_remaining_view), text(tab, R.id.time_remaining_view).matches("09:5\\d"));
        assertNotNull(shadowOf(notifications).getNotification(102));
        {
            org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm end = shadowOf(alarms).peekNextScheduledAlarm();
            assertEquals(radio.fm.web.tra.sleeptimer.PauseMusicReceiver.class.getName(),
                    shadowOf(end.operation).getSavedIntent().getComponent().getClassName());
            assertEquals(System.currentTimeMillis() + 598000, end.triggerAtTime, 3000);
        }

        tab.findViewById(R.id.layout_aucune).performClick();
        AppRun.idleFor(1500);
        assertEquals("00:00", text(tab, R.id.time_remaining_view));
        assertNull(shadowOf(notifications).getNotification(102));
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        tab.findViewById(R.id.layout_120min).performClick();
        AppRun.idleFor(1000);
        assertTrue(text(tab, R.id.time_remaining_view).startsWith("1:59:5"));
        assertFalse(appClosed());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(120));
        assertTrue(appClosed());
    }

    /** The device's alarm tones, as the media provider lists them. */
    public static class Tones extends android.content.ContentProvider {
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) row[i] = projection[i].equals("_id") ? 7 : "Bell";
            cursor.addRow(row);
            return cursor;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Taps a dialog's OK button; the dialog answers on the main looper. */
    private static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idleFor(100);
    }

    /** Taps a row of the alarm's preferences. */
    private static void pick(ListView prefs, int row) {
        prefs.performItemClick(prefs.getAdapter().getView(row, null, prefs), row, row);
    }

    @Test
    public void alarmSavedScheduledRingsAndDeleted() throws Exception {
        Robolectric.setupContentProvider(Tones.class, "media");
        start();
        tab("3");
        AlarmFragement tab = main.alarmFragement;
        ListView alarms = tab.findViewById(R.id.list_alarm);
        assertEquals(0, alarms.getAdapter().getCount());

        // A2: the add button opens the preferences; set them and save.
        tab.findViewById(R.id.ajouter_alarm).performClick();
        ListView prefs = tab.findViewById(R.id.list_view_alarm);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_alarm_preference).getVisibility());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < prefs.getAdapter().getCount(); i++) {
            titles.add(((radio.fm.web.tra.alarm.AlarmPreference) prefs.getAdapter().getItem(i)).getTitle());
        }
        assertEquals("[Active, Label, Time, Repeat, Radio, Ringtone, Vibrate]", titles.toString());
        pick(prefs, 1);
        AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) shadowOf(dialog).getView()).setText("Wake up");
        press(dialog);
        // The minute nearest to now: the alarm rings while this test runs.
        java.util.Calendar ring = java.util.Calendar.getInstance();
        ring.add(java.util.Calendar.SECOND, 15);
        pick(prefs, 2);
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        time.updateTime(ring.get(java.util.Calendar.HOUR_OF_DAY), ring.get(java.util.Calendar.MINUTE));
        press(time);
        pick(prefs, 4);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pick(prefs, 5);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pick(prefs, 6);
        tab.findViewById(R.id.valider).performClick();
        AppRun.idleFor(500);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Alarm will sound in "));
        radio.fm.web.tra.model.Alarm alarm = Rbase.getAlarms().get(0);
        assertEquals("Wake up", alarm.getAlarmName());
        assertEquals("medina_news", alarm.getRadioReference());
        assertTrue(alarm.getAlarmTonePath().contains("7"));
        assertFalse(alarm.getVibrate());
        assertEquals(1, alarms.getAdapter().getCount());

        // Scheduled: the alarm tab's broadcast has the job set the next alarm on AlarmManager.
        deliverBroadcasts();
        Robolectric.buildService(radio.fm.web.tra.alarm.AlarmJobService.class).create().get().onStartJob(null);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm next =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(0, (next.triggerAtTime - alarm.alarmTime.getTimeInMillis()) % (24 * 3600000L));

        // A3: it fires: the alarm notification shows and the alarm's radio plays.
        Intent fired = shadowOf(next.operation).getSavedIntent();
        ((BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).newInstance()).onReceive(app, fired);
        View notification = serviceNotification(AlarmStartService.class);
        assertEquals("Alarm", text(notification, R.id.radios_text));
        assertEquals("medina_news", RadiosFragment.defaultRadio.getReference());
        assertFalse(radio.fm.web.tra.alarm.AlarmAlertBroadcastReciever.startAlarm);
        notification.findViewById(R.id.layout_alarm_image).performClick();
        deliverBroadcasts();
        assertFalse(AlarmStartService.fromAlarm);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), opened.getComponent().getClassName());

        // A1: a long press deletes the alarm after the warning.
        alarms.getOnItemLongClickListener().onItemLongClick(alarms, alarms.getChildAt(0), 0, 0);
        dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(radio.fm.web.tra.utils.Keys.SUPRRESSION, shadowOf(dialog).getTitle().toString());
        press(dialog);
        assertTrue(Rbase.getAlarms().isEmpty());
        assertEquals(0, alarms.getAdapter().getCount());

        // The notification's stop button closes the app.
        notification.findViewById(R.id.layout_alarm_exit).performClick();
        deliverBroadcasts();
        assertTrue(appClosed());
    }
}
