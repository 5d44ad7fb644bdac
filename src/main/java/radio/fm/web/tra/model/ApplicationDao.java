/*
 * Maps Application objects to rows of the APPLICATION table for greenDAO's AbstractDao, which
 * supplies insert, update, load and query and calls back into the methods here. bindValues copies
 * the three fields into a prepared statement by 1-based parameter position, and readEntity copies
 * them back out of a cursor by 0-based column position. Both orders must match createTable and the
 * Properties ordinals. After an insert, updateKeyAfterInsert writes the new row id back so the
 * same object can then be updated or deleted.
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
 * DAO for table "APPLICATION", written by hand in the form greenDAO's generator gives.
 */
public class ApplicationDao extends AbstractDao<Application, Long> {

    public static final String TABLENAME = "APPLICATION";

    /**
     * Properties of entity Application.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make this the "_id" column that readKey returns and
         * that the identity scope caches entities by.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
    }

    public ApplicationDao(DaoConfig config) {
        super(config);
    }

    public ApplicationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails when the table already exists, so that mode
        // suits only a database known to have no such table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APPLICATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"VALUE\" TEXT);"); // 2: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPLICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Application entity) {
        // Null fields are skipped below, so clearing first makes them bind as SQL NULL instead of
        // keeping a value left from the entity bound before.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Parameter 1 is the id; on a new entity it stays unbound (NULL), so the AUTOINCREMENT
            // column assigns the row id.
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Application entity) {
        // Wraps the platform statement in greenDAO's DatabaseStatement so both overloads share one
        // binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is "_id"; a NULL there gives null rather than the 0 that getLong alone
        // would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Application readEntity(Cursor cursor, int offset) {
        Application entity = new Application();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Application entity, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query on this
        // table; each column is tested for NULL first so a missing value stays null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Application entity, long rowId) {
        // Without this the object keeps a null id, hasKey stays false, and a later save would
        // insert a second row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Application entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Application entity) {
        // greenDAO's save uses this to choose update (true) or insert (false).
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
