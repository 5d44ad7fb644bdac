/*
 * Maps Alarm objects to rows of the ALARM table for greenDAO's AbstractDao, which calls bindValues
 * to fill insert and update statements and readEntity to build objects from query cursors. Column
 * position is the contract shared by each part. A Property's ordinal, its place in createTable,
 * its 1-based bind index minus one and its cursor offset must all agree, so adding or moving a
 * column means changing all four together. The id is the row key: empty before insert, then copied
 * back from SQLite's row id. Two fields are converted by hand: the Calendar to a long and the day
 * list to text.
 */
package radio.fm.web.tra.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Calendar;

/**
 * DAO for table "ALARM", written by hand in the form greenDAO's generator gives. ALARM_TIME
 * holds the time in milliseconds (read back as that time of day, today) and DAYS the day names,
 * comma separated.
 */
public class AlarmDao extends AbstractDao<Alarm, Long> {

    public static final String TABLENAME = "ALARM";

    /**
     * Properties of entity Alarm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AlarmActive = new Property(1, boolean.class, "alarmActive", false, "ALARM_ACTIVE");
        /**
         * Declared Long although the entity field is a Calendar; bindValues and readEntity do that
         * conversion themselves.
         */
        public final static Property AlarmTime = new Property(2, Long.class, "alarmTime", false, "ALARM_TIME");
        public final static Property Days = new Property(3, String.class, "days", false, "DAYS");
        public final static Property Vibrate = new Property(4, boolean.class, "vibrate", false, "VIBRATE");
        public final static Property AlarmName = new Property(5, String.class, "alarmName", false, "ALARM_NAME");
        public final static Property RadioName = new Property(6, String.class, "radioName", false, "RADIO_NAME");
        public final static Property RadioReference = new Property(7, String.class, "radioReference", false, "RADIO_REFERENCE");
        public final static Property AlarmTonePath = new Property(8, String.class, "alarmTonePath", false, "ALARM_TONE_PATH");
    }

    public AlarmDao(DaoConfig config) {
        super(config);
    }

    public AlarmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this against a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Property ordinals above, because cursors are read
        // by position.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ALARM_ACTIVE\" INTEGER NOT NULL ," + // 1: alarmActive
                "\"ALARM_TIME\" INTEGER NOT NULL ," + // 2: alarmTime
                "\"DAYS\" TEXT NOT NULL ," + // 3: days
                "\"VIBRATE\" INTEGER NOT NULL ," + // 4: vibrate
                "\"ALARM_NAME\" TEXT," + // 5: alarmName
                "\"RADIO_NAME\" TEXT," + // 6: radioName
                "\"RADIO_REFERENCE\" TEXT," + // 7: radioReference
                "\"ALARM_TONE_PATH\" TEXT);"); // 8: alarmTonePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alarm entity) {
        // Cleared first because null fields below are left unbound, so a reused statement must not
        // carry the previous entity's values; an unbound parameter is written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, so the AUTOINCREMENT key assigns one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAlarmActive() ? 1L : 0L);
        // Reads the field, not getAlarmTime(), which would give the next ring instead of the
        // stored time of day.
        stmt.bindLong(3, entity.alarmTime.getTimeInMillis());

        StringBuilder days = new StringBuilder();
        for (Alarm.Day day : entity.getDays()) {
            // Writes name(), not toString(), because readEntity parses with valueOf, which accepts
            // "MONDAY" but not "Monday". Example: Monday and Wednesday become "MONDAY,WEDNESDAY".
            days.append(days.length() > 0 ? "," : "").append(day.name());
        }
        stmt.bindString(4, days.toString());
        stmt.bindLong(5, entity.getVibrate() ? 1L : 0L);

        String alarmName = entity.getAlarmName();
        if (alarmName != null) {
            stmt.bindString(6, alarmName);
        }

        String radioName = entity.getRadioName();
        if (radioName != null) {
            stmt.bindString(7, radioName);
        }

        String radioReference = entity.getRadioReference();
        if (radioReference != null) {
            stmt.bindString(8, radioReference);
        }

        String alarmTonePath = entity.getAlarmTonePath();
        if (alarmTonePath != null) {
            stmt.bindString(9, alarmTonePath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Alarm entity) {
        // Wraps the platform statement so both overloads share a single binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Alarm readEntity(Cursor cursor, int offset) {
        // The constructor's defaults (now, every day) are all overwritten by the call below.
        Alarm entity = new Alarm();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Alarm entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Booleans are stored as 0 or 1, and any non-zero value reads as true.
        entity.setAlarmActive(cursor.getShort(offset + 1) != 0);
        Calendar alarmTime = Calendar.getInstance();
        alarmTime.setTimeInMillis(cursor.getLong(offset + 2));
        // setAlarmTime keeps only the hour and minute, so the stored date and seconds are dropped
        // here.
        entity.setAlarmTime(alarmTime);

        String[] names = cursor.getString(offset + 3).split(",");
        Alarm.Day[] days = new Alarm.Day[names.length];
        for (int i = 0; i < names.length; i++) {
            days[i] = Alarm.Day.valueOf(names[i]);
        }
        // setDays copies the parsed array into a list and sorts it into Monday-first order,
        // whatever order the text held.
        entity.setDays(days);
        entity.setVibrate(cursor.getShort(offset + 4) != 0);
        entity.setAlarmName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRadioName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRadioReference(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAlarmTonePath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Alarm entity, long rowId) {
        // Copying the row id back lets later updates and deletes of this same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Alarm entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Alarm entity) {
        // An entity without an id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows stored rows to be rewritten with update, not only inserted.
        return true;
    }
}
