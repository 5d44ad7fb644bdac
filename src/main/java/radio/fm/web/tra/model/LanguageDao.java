/*
 * Maps Language objects to the six columns of the LANGUAGE table, one row per label with its key
 * and four translated texts. AbstractDao drives the work: bindValues fills statement parameters 1
 * to 6 for inserts and updates, and readEntity fills an object from cursor columns 0 to 5 after a
 * query. Both orders must match createTable and the Properties ordinals. Inserts hand the new row
 * id back through updateKeyAfterInsert, and hasKey then lets save switch from insert to update for
 * that object.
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

/**
 * DAO for table "LANGUAGE", written by hand in the form greenDAO's generator gives.
 */
public class LanguageDao extends AbstractDao<Language, Long> {

    public static final String TABLENAME = "LANGUAGE";

    /**
     * Properties of entity Language.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        /**
         * Value1 to Value4 are ordinals 2 to 5; a query for one language's text uses the matching
         * Property, for example Value3 for the English column.
         */
        public final static Property Value1 = new Property(2, String.class, "value1", false, "VALUE1");
        public final static Property Value2 = new Property(3, String.class, "value2", false, "VALUE2");
        public final static Property Value3 = new Property(4, String.class, "value3", false, "VALUE3");
        public final static Property Value4 = new Property(5, String.class, "value4", false, "VALUE4");
    }

    public LanguageDao(DaoConfig config) {
        super(config);
    }

    public LanguageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The TEXT columns accept NULL, so a label with no text in one language is stored with
        // NULL in that column.
        db.execSQL("CREATE TABLE " + constraint + "\"LANGUAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"VALUE1\" TEXT," + // 2: value1
                "\"VALUE2\" TEXT," + // 3: value2
                "\"VALUE3\" TEXT," + // 4: value3
                "\"VALUE4\" TEXT);"); // 5: value4
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LANGUAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Language entity) {
        // Fields that are null are not bound below, so clearing first turns them into SQL NULL
        // instead of values left from the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Parameter 1 is the id; leaving it unbound on a new entity lets AUTOINCREMENT choose
            // the row id.
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String value1 = entity.getValue1();
        if (value1 != null) {
            // Parameters 3 to 6 carry value1 to value4, one above their cursor columns 2 to 5,
            // because statement parameters count from 1 and cursor columns from 0.
            stmt.bindString(3, value1);
        }

        String value2 = entity.getValue2();
        if (value2 != null) {
            stmt.bindString(4, value2);
        }

        String value3 = entity.getValue3();
        if (value3 != null) {
            stmt.bindString(5, value3);
        }

        String value4 = entity.getValue4();
        if (value4 != null) {
            stmt.bindString(6, value4);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Language entity) {
        // Wraps the platform statement so this overload and the DatabaseStatement one share the
        // same binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the first of this entity's columns, at offset + 0; NULL gives null instead of
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Language readEntity(Cursor cursor, int offset) {
        Language entity = new Language();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Language entity, int offset) {
        // offset is where this entity's columns begin in the cursor; for example, with offset 0
        // value1 comes from column 2 and value4 from column 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValue3(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setValue4(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Language entity, long rowId) {
        // Storing the new row id on the object makes hasKey true, so a later save updates this row
        // instead of adding another.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Language entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Language entity) {
        // save in AbstractDao calls update when this is true and insert when it is false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update and save to write changes to an existing row.
        return true;
    }
}
