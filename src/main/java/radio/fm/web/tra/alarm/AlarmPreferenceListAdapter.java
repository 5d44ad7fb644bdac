package radio.fm.web.tra.alarm;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import radio.fm.web.tra.business.web.MainActivity;
import radio.fm.web.tra.model.Alarm;

/**
 * The rows of the alarm preference screen for one alarm: active, label, time, days, radio, tone
 * and vibrate. BOOLEAN rows are CheckedTextViews, the others show a title and a summary.
 */
public class AlarmPreferenceListAdapter extends BaseAdapter {

    private final Context context;
    private final List<AlarmPreference> preferences = new ArrayList<>();
    /** Titles of the system alarm tones, and their URIs at the same index. */
    private final String[] alarmTones;
    private final String[] alarmTonePaths;

    public AlarmPreferenceListAdapter(Context context, Alarm alarm) {
        this.context = context;
        RingtoneManager ringtoneManager = new RingtoneManager(context);
        ringtoneManager.setType(RingtoneManager.TYPE_ALARM);
        Cursor cursor = ringtoneManager.getCursor();
        alarmTones = new String[cursor.getCount()];
        alarmTonePaths = new String[cursor.getCount()];
        while (cursor.moveToNext()) {
            alarmTones[cursor.getPosition()] = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            alarmTonePaths[cursor.getPosition()] = ringtoneManager.getRingtoneUri(cursor.getPosition()).toString();
        }
        // Names and paths are copied, and the manager is dropped with its cursor.
        cursor.close();
        setMathAlarm(alarm);
    }

    /** Rebuilds the rows from the alarm's current settings. */
    public void setMathAlarm(Alarm alarm) {
        preferences.clear();
        preferences.add(new AlarmPreference(AlarmPreference.Key.ALARM_ACTIVE, AlarmPreference.Type.BOOLEAN,
                "Active", null, alarm.getAlarmActive(), null));
        preferences.add(new AlarmPreference(AlarmPreference.Key.ALARM_NAME, AlarmPreference.Type.STRING,
                "Label", alarm.getAlarmName(), alarm.getAlarmName(), null));
        preferences.add(new AlarmPreference(AlarmPreference.Key.ALARM_TIME, AlarmPreference.Type.TIME,
                "Time", String.format(Locale.ENGLISH, "%02d:%02d", alarm.alarmTime.get(Calendar.HOUR_OF_DAY),
                alarm.alarmTime.get(Calendar.MINUTE)), alarm.alarmTime, null));
        // The dialog's row j stands for Alarm.Day.values()[j].
        Alarm.Day[] days = Alarm.Day.values();
        String[] dayNames = new String[days.length];
        for (int i = 0; i < days.length; i++) {
            dayNames[i] = days[i].toString();
        }
        preferences.add(new AlarmPreference(AlarmPreference.Key.ALARM_REPEAT, AlarmPreference.Type.MULTIPLE_LIST,
                "Repeat", alarm.getRepeatDaysString(), alarm.getDays(), dayNames));
        // The options are Alarm.radioNames itself, which the fragment indexes with the chosen row.
        preferences.add(new AlarmPreference(AlarmPreference.Key.ALARM_DIFFICULTY, AlarmPreference.Type.LIST,
                "Radio", alarm.getRadioName(), alarm.getRadioName(), Alarm.getRadioNames()));
        String toneName = null;
        for (int i = 0; i < alarmTonePaths.length; i++) {
            if (alarmTonePaths[i].equals(alarm.getAlarmTonePath())) {
                toneName = alarmTones[i];
                break;
            }
        }
        preferences.add(new AlarmPreference(AlarmPreference.Key.ALARM_TONE, AlarmPreference.Type.LIST,
                "Ringtone", toneName, alarm.getAlarmTonePath(), alarmTones));
        preferences.add(new AlarmPreference(AlarmPreference.Key.ALARM_VIBRATE, AlarmPreference.Type.BOOLEAN,
                "Vibrate", null, alarm.getVibrate(), null));
    }

    public String[] getAlarmTonePaths() {
        return alarmTonePaths;
    }

    @Override
    public int getCount() {
        return preferences.size();
    }

    @Override
    public Object getItem(int position) {
        return preferences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are not recycled: there are few of them and they come in two kinds of view.
        AlarmPreference preference = preferences.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (preference.getType() == AlarmPreference.Type.BOOLEAN) {
            CheckedTextView row = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_checked, parent, false);
            row.setText(preference.getTitle());
            row.setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
            row.setChecked((Boolean) preference.getValue());
            return row;
        }
        View row = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(preference.getTitle());
        ((TextView) row.findViewById(android.R.id.text2)).setText(preference.getSummary());
        // The colour of the recordings rows on the same page background
        ((TextView) row.findViewById(android.R.id.text1)).setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
        ((TextView) row.findViewById(android.R.id.text2)).setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
        return row;
    }
}
