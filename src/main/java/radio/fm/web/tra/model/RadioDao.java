/*
 * Maps Radio objects to the 17 columns of the RADIO table, one row per station. AbstractDao calls
 * bindValues to fill statement parameters 1 to 17 for inserts and updates, and readEntity to fill
 * a Radio from cursor columns 0 to 16 after a query. Both orders must follow the Properties
 * ordinals and the column list in createTable. Adding a field means changing all four places in
 * step. Radio's transient fields have no column and are never touched here.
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
 * DAO for table "RADIO", written by hand in the form greenDAO's generator gives.
 */
public class RadioDao extends AbstractDao<Radio, Long> {

    public static final String TABLENAME = "RADIO";

    /**
     * Properties of entity Radio.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is its cursor column, and its last argument is the SQL column
         * name, the field name in upper snake case, as with favoriteName and FAVORITE_NAME.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Reference = new Property(1, String.class, "reference", false, "REFERENCE");
        public final static Property Libelle1 = new Property(2, String.class, "libelle1", false, "LIBELLE1");
        public final static Property Libelle2 = new Property(3, String.class, "libelle2", false, "LIBELLE2");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property FavoriteName = new Property(5, String.class, "favoriteName", false, "FAVORITE_NAME");
        public final static Property BackgroundColor = new Property(6, String.class, "backgroundColor", false, "BACKGROUND_COLOR");
        public final static Property Foreground = new Property(7, String.class, "foreground", false, "FOREGROUND");
        public final static Property RecordAllowed = new Property(8, String.class, "recordAllowed", false, "RECORD_ALLOWED");
        public final static Property Visible = new Property(9, String.class, "visible", false, "VISIBLE");
        public final static Property DefaultRadio = new Property(10, String.class, "defaultRadio", false, "DEFAULT_RADIO");
        /**
         * POS_RAD is the only Long column besides the id, so it is bound with bindLong and read
         * with getLong; every other field is TEXT.
         */
        public final static Property PosRad = new Property(11, Long.class, "posRad", false, "POS_RAD");
        public final static Property Postkey = new Property(12, String.class, "postkey", false, "POSTKEY");
        public final static Property ShowLogo = new Property(13, String.class, "showLogo", false, "SHOW_LOGO");
        public final static Property TypeRadio = new Property(14, String.class, "typeRadio", false, "TYPE_RADIO");
        public final static Property TypeStream = new Property(15, String.class, "typeStream", false, "TYPE_STREAM");
        /**
         * Ordinal 16 is the last column; the statement and the cursor both work with 17 positions
         * in all.
         */
        public final static Property IconBitMap = new Property(16, String.class, "iconBitMap", false, "ICON_BIT_MAP");
    }

    public RadioDao(DaoConfig config) {
        super(config);
    }

    public RadioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails when RADIO already exists, so that mode is
        // only for a database without the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All columns but "_id" accept NULL, so a Radio with empty fields can always be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"RADIO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REFERENCE\" TEXT," + // 1: reference
                "\"LIBELLE1\" TEXT," + // 2: libelle1
                "\"LIBELLE2\" TEXT," + // 3: libelle2
                "\"URL\" TEXT," + // 4: url
                "\"FAVORITE_NAME\" TEXT," + // 5: favoriteName
                "\"BACKGROUND_COLOR\" TEXT," + // 6: backgroundColor
                "\"FOREGROUND\" TEXT," + // 7: foreground
                "\"RECORD_ALLOWED\" TEXT," + // 8: recordAllowed
                "\"VISIBLE\" TEXT," + // 9: visible
                "\"DEFAULT_RADIO\" TEXT," + // 10: defaultRadio
                "\"POS_RAD\" INTEGER," + // 11: posRad
                "\"POSTKEY\" TEXT," + // 12: postkey
                "\"SHOW_LOGO\" TEXT," + // 13: showLogo
                "\"TYPE_RADIO\" TEXT," + // 14: typeRadio
                "\"TYPE_STREAM\" TEXT," + // 15: typeStream
                "\"ICON_BIT_MAP\" TEXT);"); // 16: iconBitMap
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RADIO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Radio entity) {
        // Null fields are skipped below, so clearing first turns them into SQL NULL rather than
        // leaving a value from the entity bound before.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // On a new Radio the id is null and stays unbound, so the AUTOINCREMENT column assigns
            // the row id.
            stmt.bindLong(1, id);
        }

        String reference = entity.getReference();
        if (reference != null) {
            // Each parameter number is the Properties ordinal plus one: reference has ordinal 1
            // and is parameter 2, and iconBitMap has ordinal 16 and is parameter 17.
            stmt.bindString(2, reference);
        }

        String libelle1 = entity.getLibelle1();
        if (libelle1 != null) {
            stmt.bindString(3, libelle1);
        }

        String libelle2 = entity.getLibelle2();
        if (libelle2 != null) {
            stmt.bindString(4, libelle2);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        String favoriteName = entity.getFavoriteName();
        if (favoriteName != null) {
            stmt.bindString(6, favoriteName);
        }

        String backgroundColor = entity.getBackgroundColor();
        if (backgroundColor != null) {
            stmt.bindString(7, backgroundColor);
        }

        String foreground = entity.getForeground();
        if (foreground != null) {
            stmt.bindString(8, foreground);
        }

        String recordAllowed = entity.getRecordAllowed();
        if (recordAllowed != null) {
            // Yes/no fields are bound as whatever text they hold, so a stored "True" later reads
            // back as false in Radio's is methods.
            stmt.bindString(9, recordAllowed);
        }

        String visible = entity.getVisible();
        if (visible != null) {
            stmt.bindString(10, visible);
        }

        String defaultRadio = entity.getDefaultRadio();
        if (defaultRadio != null) {
            stmt.bindString(11, defaultRadio);
        }

        Long posRad = entity.getPosRad();
        if (posRad != null) {
            // Bound as an integer, matching the INTEGER column POS_RAD.
            stmt.bindLong(12, posRad);
        }

        String postkey = entity.getPostkey();
        if (postkey != null) {
            stmt.bindString(13, postkey);
        }

        String showLogo = entity.getShowLogo();
        if (showLogo != null) {
            stmt.bindString(14, showLogo);
        }

        String typeRadio = entity.getTypeRadio();
        if (typeRadio != null) {
            stmt.bindString(15, typeRadio);
        }

        String typeStream = entity.getTypeStream();
        if (typeStream != null) {
            stmt.bindString(16, typeStream);
        }

        String iconBitMap = entity.getIconBitMap();
        if (iconBitMap != null) {
            // Parameter 17 is the last one; a new column needs its own block here with the next
            // number.
            stmt.bindString(17, iconBitMap);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Radio entity) {
        // Wraps the platform statement in greenDAO's DatabaseStatement so both overloads share one
        // binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is at offset + 0; a NULL there gives null rather than the 0 that getLong alone
        // returns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Radio readEntity(Cursor cursor, int offset) {
        // Relies on Radio's no-argument constructor and then fills every persistent field.
        Radio entity = new Radio();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Radio entity, int offset) {
        // offset is where this entity's columns begin in the cursor, 0 for a plain query; for
        // example, with offset 0 url comes from column 4.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReference(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLibelle1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLibelle2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFavoriteName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBackgroundColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setForeground(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRecordAllowed(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVisible(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDefaultRadio(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Read with getLong to match the INTEGER column; a NULL stays null instead of becoming 0.
        entity.setPosRad(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setPostkey(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setShowLogo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTypeRadio(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTypeStream(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // The last column, 16; the transient fields are not read and keep their defaults.
        entity.setIconBitMap(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(Radio entity, long rowId) {
        // Storing the row id on the object makes hasKey true, so a later save updates this row
        // instead of inserting another.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Radio entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Radio entity) {
        // AbstractDao's save calls update when this is true and insert when it is false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update and save to change rows that already exist.
        return true;
    }
}
