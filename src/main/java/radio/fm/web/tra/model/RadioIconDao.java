/*
 * Maps RadioIcon objects to rows of the RADIO_ICON table for greenDAO's AbstractDao. The
 * Properties ordinals, the column order in createTable, the bind positions in bindValues and the
 * cursor offsets in readEntity all follow one order: id, reference, iconBitMap, visible. Writes go
 * through bindValues and reads through readKey and readEntity. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity, so later updates and deletes find the
 * row by that key.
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
 * DAO for table "RADIO_ICON", written by hand in the form greenDAO's generator gives.
 * REFERENCE is unique: insertOrReplace replaces the logo a radio already has.
 */
public class RadioIconDao extends AbstractDao<RadioIcon, Long> {

    public static final String TABLENAME = "RADIO_ICON";

    /**
     * Properties of entity RadioIcon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's place in that order: readEntity reads the column at offset
         * + ordinal and bindValues binds it at ordinal + 1, so reordering one of them means
         * reordering all of them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Reference = new Property(1, String.class, "reference", false, "REFERENCE");
        public final static Property IconBitMap = new Property(2, String.class, "iconBitMap", false, "ICON_BIT_MAP");
        public final static Property Visible = new Property(3, String.class, "visible", false, "VISIBLE");
    }

    public RadioIconDao(DaoConfig config) {
        super(config);
    }

    public RadioIconDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is, so a table made earlier keeps
        // its old columns.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A plain insert of a second row with the same REFERENCE fails on the UNIQUE constraint,
        // while several rows with a NULL reference are allowed, as SQLite does not treat NULLs as
        // equal.
        db.execSQL("CREATE TABLE " + constraint + "\"RADIO_ICON\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REFERENCE\" TEXT UNIQUE," + // 1: reference
                "\"ICON_BIT_MAP\" TEXT," + // 2: iconBitMap
                "\"VISIBLE\" TEXT);"); // 3: visible
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RADIO_ICON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RadioIcon entity) {
        // The statement may be reused from one entity to the next, and a null field is simply left
        // unbound, so without this clear it would keep the previous entity's value instead of
        // NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id as NULL, so SQLite picks the next AUTOINCREMENT value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String reference = entity.getReference();
        if (reference != null) {
            stmt.bindString(2, reference);
        }

        String iconBitMap = entity.getIconBitMap();
        if (iconBitMap != null) {
            stmt.bindString(3, iconBitMap);
        }

        String visible = entity.getVisible();
        if (visible != null) {
            stmt.bindString(4, visible);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RadioIcon entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start later in the row, so the key is always read
        // relative to it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RadioIcon readEntity(Cursor cursor, int offset) {
        RadioIcon entity = new RadioIcon();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RadioIcon entity, int offset) {
        // The isNull checks keep NULL columns as null, where getLong would give 0 for a NULL id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReference(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconBitMap(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVisible(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(RadioIcon entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it makes hasKey true for this entity
        // from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RadioIcon entity) {
        // Unlike hasKey, this accepts a null entity and gives a null key for it.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RadioIcon entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // The key column lets greenDAO update an existing row by its id.
        return true;
    }
}
