/*
 * Checks that TimerManager.setTimer(1, 30) computes an end 90 minutes ahead, stores it in the
 * default shared preferences and schedules an AlarmManager alarm at that time for
 * PauseMusicReceiver. It also checks that cancelTimer clears both. TimerManager.get(app) is called
 * afresh for each step, so the asserts also show that the stored time is visible across those
 * calls.
 */
package radio.fm.web.tra.sleeptimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimerManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @Test
    public void setTimerStoresAndSchedulesTheEndAndCancelTimerRemovesBoth() {
        long before = System.currentTimeMillis();
        TimerManager.get(app).setTimer(1, 30);
        long end = TimerManager.get(app).getScheduledTime().getTime();
        // 1 hour and 30 minutes is 90 * 60000 ms; the exact moment of the call is unknown, so the
        // end is bounded by the clock read before and after it.
        assertTrue(end >= before + 90 * 60000L && end <= System.currentTimeMillis() + 90 * 60000L);
        assertEquals(end, PreferenceManager.getDefaultSharedPreferences(app)
                .getLong("radio.fm.web.tra.sleeptimer.TimerManager.scheduledTime", 0));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        // The alarm is scheduled for the same millisecond that was stored.
        assertEquals(end, alarm.getTriggerAtMs());
        assertEquals(PauseMusicReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        TimerManager.get(app).cancelTimer();
        assertNull(TimerManager.get(app).getScheduledTime());
        // Cancelling removes the stored time and the pending alarm together.
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
    }
}
