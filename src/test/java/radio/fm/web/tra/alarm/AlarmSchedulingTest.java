/*
 * Checks how alarms are scheduled, using Robolectric's shadow alarm manager and a plain
 * Application. setUp initialises Rbase with that application before any test stores alarms through
 * storedAlarm. The first test runs AlarmService over a mix of active and inactive alarms. The
 * second delivers a ring to AlarmAlertBroadcastReciever and checks what it starts and what it
 * schedules next.
 */
package radio.fm.web.tra.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import radio.fm.web.tra.business.web.Rbase;
import radio.fm.web.tra.model.Alarm;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlarmSchedulingTest {

    private Application app;
    /**
     * The shadow records every alarm set or cancelled through the real AlarmManager, so tests read
     * the schedule from it without waiting for alarms to fire.
     */
    private ShadowAlarmManager alarmManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Rbase.init(app);
        alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** A stored alarm ringing about the given number of hours from now. */
    private static Alarm storedAlarm(int hoursFromNow, boolean active) {
        // The time is taken from now, so each alarm lies in the future whenever the test runs.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, hoursFromNow);
        Alarm alarm = new Alarm();
        alarm.setAlarmTime(time);
        alarm.setAlarmActive(active);
        Rbase.createAlarm(alarm);
        return alarm;
    }

    @Test
    public void serviceSetsTheNextActiveAlarmForTheAlertReceiverAndCancelsWhenNoneIsActive() {
        // The earliest alarm is inactive, so it must be skipped. The 2-hour alarm is the earliest
        // active one and must win over the later 3-hour one, even though it was stored last.
        storedAlarm(1, false);
        Alarm later = storedAlarm(3, true);
        Alarm next = storedAlarm(2, true);

        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);

        ShadowAlarmManager.ScheduledAlarm scheduled = alarmManager.peekNextScheduledAlarm();
        assertEquals(next.getAlarmTime().getTimeInMillis(), scheduled.triggerAtTime);
        // The saved intent names the receiver class and carries the chosen alarm's id, read with
        // -1 as the default so a missing extra fails.
        Intent fired = shadowOf(scheduled.operation).getSavedIntent();
        assertEquals(AlarmAlertBroadcastReciever.class.getName(), fired.getComponent().getClassName());
        assertEquals((long) next.getId(), fired.getLongExtra(AlarmService.EXTRA_ALARM_ID, -1));

        // Both active alarms are switched off and saved, so a fresh service start finds none and
        // must clear the earlier schedule.
        later.setAlarmActive(false);
        Rbase.updateAlarm(later);
        next.setAlarmActive(false);
        Rbase.updateAlarm(next);
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 2);
        assertTrue(alarmManager.getScheduledAlarms().isEmpty());
    }

    @Test
    public void ringingAlarmFlagsItStartsTheAlarmNotificationOpensTheAppAndSetsTheNextRing() {
        // startAlarm is static and outlives a test, so it is reset here to show that this ring is
        // the one that sets it.
        AlarmAlertBroadcastReciever.startAlarm = false;
        Alarm alarm = storedAlarm(5, true);

        new AlarmAlertBroadcastReciever().onReceive(app, new Intent(app, AlarmAlertBroadcastReciever.class));

        assertTrue(AlarmAlertBroadcastReciever.startAlarm);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("radio.fm.web.tra.business.web.AlarmStartService", service.getComponent().getClassName());
        assertEquals("radio.action.startforeground", service.getAction());
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals("radio.fm.web.tra.business.web.SplashScreen", launcher.getComponent().getClassName());
        // After ringing, the receiver schedules a next ring, and it is expected to fall on this
        // 5-hour alarm's time.
        assertEquals(alarm.getAlarmTime().getTimeInMillis(), alarmManager.peekNextScheduledAlarm().triggerAtTime);
    }
}
