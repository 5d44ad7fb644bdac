/*
 * Holds the list given to setMathAlarms. That call does not notify the list view, so the caller
 * must call notifyDataSetChanged for the rows to redraw. getView reuses rows and rewrites every
 * field, so a recycled row shows nothing of its previous alarm.
 */
package radio.fm.web.tra.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import radio.fm.web.tra.business.web.MainActivity;
import radio.fm.web.tra.model.Alarm;
import radio.maroc.direct.fm.web.R;

/**
 * The rows of the alarm list: the alarm's time, its days, its radio and whether it is active.
 */
public class AlarmListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Empty at first, so getCount is 0 until a list is set.
     */
    private List<Alarm> alarms = new ArrayList<>();

    public AlarmListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps this list object itself, so later changes to it show at the next redraw.
     */
    public void setMathAlarms(List<Alarm> alarms) {
        this.alarms = alarms;
    }

    @Override
    public int getCount() {
        return alarms.size();
    }

    @Override
    public Object getItem(int position) {
        return alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the alarm's own id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.alarm_list_item, parent, false);
        }
        // The time is shown as 24-hour with two digits each, so 7:05 appears as 07:05.
        Alarm alarm = alarms.get(position);
        ((TextView) row.findViewById(R.id.alarm_time)).setText(String.format(Locale.ENGLISH, "%02d:%02d",
                alarm.alarmTime.get(Calendar.HOUR_OF_DAY), alarm.alarmTime.get(Calendar.MINUTE)));
        ((TextView) row.findViewById(R.id.alarm_days)).setText(alarm.getRepeatDaysString());
        ((TextView) row.findViewById(R.id.alarm_radio)).setText(alarm.getRadioName());
        ((CheckBox) row.findViewById(R.id.alarm_active)).setChecked(alarm.getAlarmActive());
        // The colour of the recordings rows on the same page background
        for (int id : new int[]{R.id.alarm_time, R.id.alarm_days, R.id.alarm_radio}) {
            ((TextView) row.findViewById(id)).setTextColor(MainActivity.SELECTED_THEME_BACKGROUND);
        }
        return row;
    }
}
