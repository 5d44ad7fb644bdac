/*
 * Tests how Alarm picks the next ring time and how it words the countdown. Alarms are built from
 * times relative to now, cut to the minute, and either limited to that time's weekday or left at
 * the default days. getAlarmTime is expected to give the next future occurrence, getNextAlarm the
 * active alarm that rings first or null when none is active, and getTimeUntilNextAlarmMessage a
 * phrase in days, hours and minutes.
 */
package radio.fm.web.tra.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlarmTest {

    /** now moved by the given days and minutes, to the minute. */
    private static Calendar fromNow(int days, int minutes) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, days);
        time.add(Calendar.MINUTE, minutes);
        // Zeroing seconds and milliseconds lets the expected values below match getAlarmTime
        // exactly, to the millisecond.
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    /** An alarm at that time of day, on that day of the week only, or every day. */
    private static Alarm alarm(Calendar time, boolean onThatDayOnly, boolean active) {
        Alarm alarm = new Alarm();
        alarm.setAlarmTime(time);
        if (onThatDayOnly) {
            // When setDays is not called, the days stay at Alarm's default, which these tests
            // treat as every day.
            alarm.setDays(new Alarm.Day[]{Alarm.Day.of(time)});
        }
        alarm.setAlarmActive(active);
        return alarm;
    }

    @Test
    public void nextAlarmAmongSeveral() {
        Calendar inTwoDays = fromNow(2, 10);
        Alarm onItsDay = alarm(inTwoDays, true, true);
        // its time has passed today, and its day is today: it wraps round to next week
        Calendar earlierToday = fromNow(0, -10);
        Alarm nextWeek = alarm(earlierToday, true, true);
        Alarm inactive = alarm(fromNow(0, 5), false, false);
        Alarm everyDay = alarm(fromNow(0, 30), false, true);

        assertEquals(inTwoDays.getTimeInMillis(), onItsDay.getAlarmTime().getTimeInMillis());
        earlierToday.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(earlierToday.getTimeInMillis(), nextWeek.getAlarmTime().getTimeInMillis());
        // Thirty minutes ahead today has not passed yet, so the every-day alarm stays on today.
        assertEquals(fromNow(0, 30).getTimeInMillis(), everyDay.getAlarmTime().getTimeInMillis());

        // everyDay at 30 minutes beats onItsDay at two days and nextWeek at seven days less ten
        // minutes; inactive, although only 5 minutes away, is skipped.
        assertSame(everyDay, Alarm.getNextAlarm(Arrays.asList(nextWeek, inactive, onItsDay, everyDay)));
        everyDay.setAlarmActive(false);
        assertSame(onItsDay, Alarm.getNextAlarm(Arrays.asList(nextWeek, inactive, onItsDay, everyDay)));
        onItsDay.setAlarmActive(false);
        nextWeek.setAlarmActive(false);
        assertNull(Alarm.getNextAlarm(Arrays.asList(nextWeek, inactive, onItsDay, everyDay)));
    }

    @Test
    public void timeUntilNextAlarmMessage() {
        // One day plus 125 minutes reads as 1 day, 2 hours and 5 minutes, with plurals only above
        // one and "and" before the last part.
        assertEquals("Alarm will sound in 1 day, 2 hours and 5 minutes",
                alarm(fromNow(1, 125), true, true).getTimeUntilNextAlarmMessage());
        assertEquals("Alarm will sound in 3 days and 1 minute",
                alarm(fromNow(3, 1), true, true).getTimeUntilNextAlarmMessage());
        // An alarm under an hour away gives minutes only, with no zero days or hours.
        assertEquals("Alarm will sound in 45 minutes",
                alarm(fromNow(0, 45), false, true).getTimeUntilNextAlarmMessage());
    }
}
