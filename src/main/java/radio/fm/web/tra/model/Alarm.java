package radio.fm.web.tra.model;

import android.text.TextUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import radio.fm.web.tra.business.web.Rbase;

/**
 * An alarm of the alarm tab, kept in the local database (AlarmDao): it rings at its time of day on
 * each of its days and plays its radio.
 */
@Entity
public class Alarm {

    /** The days of the week, Monday first; the alarm preference screen lists them in this order. */
    public enum Day {
        MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;

        /** The day of the given date. */
        public static Day of(Calendar calendar) {
            // Calendar counts from SUNDAY = 1 to SATURDAY = 7.
            return values()[(calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7];
        }

        /** The day's English name, e.g. "Monday". */
        @Override
        public String toString() {
            return name().charAt(0) + name().substring(1).toLowerCase(Locale.ENGLISH);
        }
    }

    /** Labels of the radios an alarm can play, filled by getRadioNames(). */
    public static String[] radioNames = new String[0];

    @Id(autoincrement = true)
    private Long id;
    private boolean alarmActive = true;
    /**
     * The alarm's time of day, on today's date (setAlarmTime keeps only the hour and minute), so
     * at ring time it falls within a minute of now. getAlarmTime() gives the next ring.
     */
    public Calendar alarmTime;
    private List<Day> days = new ArrayList<>(Arrays.asList(Day.values()));
    private boolean vibrate = true;
    private String alarmName = "Alarm";
    private String radioName;
    private String radioReference;
    /** The URI of the alarm tone chosen in the preferences; the radio is radioReference. */
    private String alarmTonePath;

    public Alarm() {
        setAlarmTime(Calendar.getInstance());
    }

    /** Fills radioNames with the labels of the visible radios of the local database, in their order. */
    public static String[] getRadioNames() {
        List<String> names = new ArrayList<>();
        for (Radio radio : Rbase.getRadioDao().queryBuilder().orderAsc(RadioDao.Properties.PosRad).list()) {
            if (radio.isRadioVisible() && radio.getLibelle() != null) {
                names.add(radio.getLibelle());
            }
        }
        radioNames = names.toArray(new String[0]);
        return radioNames;
    }

    /** The active alarm that rings first, or null when none is active. */
    public static Alarm getNextAlarm(List<Alarm> alarms) {
        Alarm next = null;
        for (Alarm alarm : alarms) {
            if (alarm.getAlarmActive() && (next == null || alarm.getAlarmTime().before(next.getAlarmTime()))) {
                next = alarm;
            }
        }
        return next;
    }

    /**
     * The next time the alarm rings, after now: its time of day today, or else on the next of its
     * days, going round the week.
     */
    public Calendar getAlarmTime() {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, alarmTime.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, alarmTime.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        for (int i = 0; i < 7 && !days.contains(Day.of(next)); i++) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next;
    }

    /** Keeps the hour and minute of the given time, on today's date. */
    public void setAlarmTime(Calendar time) {
        alarmTime = Calendar.getInstance();
        alarmTime.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        alarmTime.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        alarmTime.set(Calendar.SECOND, 0);
        alarmTime.set(Calendar.MILLISECOND, 0);
    }

    /** E.g. "Alarm will sound in 1 day, 2 hours and 5 minutes", counting started minutes as whole. */
    public String getTimeUntilNextAlarmMessage() {
        long minutes = (getAlarmTime().getTimeInMillis() - System.currentTimeMillis() + 59999) / 60000;
        List<String> parts = new ArrayList<>();
        addPart(parts, minutes / (24 * 60), "day");
        addPart(parts, minutes / 60 % 24, "hour");
        addPart(parts, minutes % 60, "minute");
        String last = parts.remove(parts.size() - 1);
        return "Alarm will sound in " + (parts.isEmpty() ? last : TextUtils.join(", ", parts) + " and " + last);
    }

    private static void addPart(List<String> parts, long count, String unit) {
        if (count > 0) {
            parts.add(count + " " + unit + (count > 1 ? "s" : ""));
        }
    }

    /** "Every day", or the short names of the alarm's days, e.g. "Mon, Wed". */
    public String getRepeatDaysString() {
        if (days.size() == Day.values().length) {
            return "Every day";
        }
        List<String> names = new ArrayList<>();
        for (Day day : days) {
            names.add(day.toString().substring(0, 3));
        }
        return TextUtils.join(", ", names);
    }

    public Day[] getDays() {
        return days.toArray(new Day[0]);
    }

    public void setDays(Day[] days) {
        this.days = new ArrayList<>(Arrays.asList(days));
        Collections.sort(this.days);
    }

    public void addDay(Day day) {
        if (!days.contains(day)) {
            days.add(day);
            Collections.sort(days);
        }
    }

    public void removeDay(Day day) {
        days.remove(day);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getAlarmActive() {
        return alarmActive;
    }

    public void setAlarmActive(boolean alarmActive) {
        this.alarmActive = alarmActive;
    }

    public boolean getVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getRadioName() {
        return radioName;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public String getRadioReference() {
        return radioReference;
    }

    public void setRadioReference(String radioReference) {
        this.radioReference = radioReference;
    }

    public String getAlarmTonePath() {
        return alarmTonePath;
    }

    public void setAlarmTonePath(String alarmTonePath) {
        this.alarmTonePath = alarmTonePath;
    }
}
