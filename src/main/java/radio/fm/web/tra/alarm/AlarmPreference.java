package radio.fm.web.tra.alarm;

/**
 * One row of the alarm preference screen: which setting of the alarm it edits (key), how it is
 * edited (type), its title, the summary shown under it, its current value and, for list types,
 * the options offered.
 */
public class AlarmPreference {

    public enum Key {
        ALARM_ACTIVE, ALARM_NAME, ALARM_TIME, ALARM_REPEAT,
        /** The radio the alarm plays. */
        ALARM_DIFFICULTY,
        ALARM_TONE, ALARM_VIBRATE
    }

    public enum Type {
        BOOLEAN, STRING, LIST, MULTIPLE_LIST, TIME
    }

    private final Key key;
    private final Type type;
    private final String title;
    private String summary;
    private Object value;
    private final Object[] options;

    public AlarmPreference(Key key, Type type, String title, String summary, Object value, Object[] options) {
        this.key = key;
        this.type = type;
        this.title = title;
        this.summary = summary;
        this.value = value;
        this.options = options;
    }

    public Key getKey() {
        return key;
    }

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object[] getOptions() {
        return options;
    }
}
