/*
 * Converts Geom objects to and from geoms rows. A property with ordinal n binds at statement
 * position n+1 and is read at cursor column offset+n, so createTable, bindValues and both
 * readEntity methods must keep one column order. The two nullable INTEGER columns at ordinals 2
 * and 3 are bound only when set and come back as null when unset. The two flags are stored as 1 or
 * 0.
 */
package com.solrivio.geoworld.dao;

import android.database.Cursor;

import com.solrivio.geoworld.data.converter.TimestampConverter;
import com.solrivio.geoworld.data.converter.ZmWkbConverter;
import com.solrivio.geoworld.model.Geom;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Maps Geom objects to the geoms table. The geometry is stored as a blob through
 * ZmWkbConverter, and the timestamps go through TimestampConverter.
 */
public class GeomDao extends AbstractDao<Geom, Long> {

    public static final String TABLENAME = "geoms";

    /**
     * Properties of entity {@link com.solrivio.geoworld.model.Geom}.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * For example, isStarred has ordinal 4, binds at position 5 and is read from offset+4;
         * ordinals, bind positions and cursor offsets change together.
         */
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property geometry = new Property(1, byte[].class, "geometry", false, "GEOMETRY");
        public static final Property sourceSRID = new Property(2, Integer.class, "sourceSRID", false, "SOURCE_SRID");
        public static final Property targetSRID = new Property(3, Integer.class, "targetSRID", false, "TARGET_SRID");
        public static final Property isStarred = new Property(4, boolean.class, "isStarred", false, "IS_STARRED");
        public static final Property createdAt = new Property(5, long.class, "createdAt", false, "CREATED_AT");
        public static final Property updatedAt = new Property(6, long.class, "updatedAt", false, "UPDATED_AT");
        public static final Property isDeleted = new Property(7, boolean.class, "isDeleted", false, "IS_DELETED");
    }

    /**
     * Turns the entity's geometry into the bytes bound at position 2, and turns the blob in column
     * 1 back into a geometry when reading.
     */
    private final ZmWkbConverter geometryConverter = new ZmWkbConverter();
    private final TimestampConverter createdAtConverter = new TimestampConverter();
    private final TimestampConverter updatedAtConverter = new TimestampConverter();

    /**
     * Kept so attachEntity can pass the session to each tracked geom.
     */
    private DaoSession daoSession;

    public GeomDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, leaving an
        // existing table untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // GEOMETRY is NOT NULL, so the converter must produce bytes for every geom that is
        // inserted or updated.
        db.execSQL("CREATE TABLE " + constraint + "\"geoms\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GEOMETRY\" BLOB NOT NULL ," + // 1: geometry
                "\"SOURCE_SRID\" INTEGER," + // 2: sourceSRID
                "\"TARGET_SRID\" INTEGER," + // 3: targetSRID
                "\"IS_STARRED\" INTEGER NOT NULL ," + // 4: isStarred
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 6: updatedAt
                "\"IS_DELETED\" INTEGER NOT NULL );"); // 7: isDeleted
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Geom entity) {
        // Clearing first makes skipped positions (a null id or either nullable integer) bind as
        // NULL instead of keeping the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves position 1 NULL so SQLite assigns the rowid, which updateKeyAfterInsert
        // writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindBlob(2, geometryConverter.convertToDatabaseValue(entity.getGeometry()));

        // A null value leaves position 3 NULL; the readers then return null for ordinal 2 through
        // their isNull check.
        Integer sourceSRID = entity.getMinZoom();
        if (sourceSRID != null) {
            stmt.bindLong(3, sourceSRID);
        }
        // Same rule for position 4 and ordinal 3.
        Integer targetSRID = entity.getMaxZoom();
        if (targetSRID != null) {
            stmt.bindLong(4, targetSRID);
        }
        // Stored as 1 or 0 at ordinal 4; readers turn any non-zero value into true.
        stmt.bindLong(5, entity.isVisible() ? 1L : 0L);
        stmt.bindLong(6, createdAtConverter.convertToDatabaseValue(entity.getCreatedAt()));
        stmt.bindLong(7, updatedAtConverter.convertToDatabaseValue(entity.getUpdatedAt()));
        stmt.bindLong(8, entity.isDeleted() ? 1L : 0L);
    }

    @Override
    protected void attachEntity(Geom entity) {
        super.attachEntity(entity);
        // Runs after the base class has tracked the entity, handing it the session.
        entity.attachDao(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read when these columns follow another entity's columns in
        // the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Geom readEntity(Cursor cursor, int offset) {
        // The isNull checks on columns 2 and 3 keep an unset value null, since getInt alone could
        // not tell a NULL from a stored 0.
        Geom entity = new Geom(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                geometryConverter.convertToEntityProperty(cursor.getBlob(offset + 1)), // geometry
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sourceSRID
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // targetSRID
                cursor.getShort(offset + 4) != 0, // isStarred
                createdAtConverter.convertToEntityProperty(cursor.getLong(offset + 5)), // createdAt
                updatedAtConverter.convertToEntityProperty(cursor.getLong(offset + 6)), // updatedAt
                cursor.getShort(offset + 7) != 0 // deleted
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Geom entity, int offset) {
        // Same column order as the constructor call in readEntity(Cursor, int).
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGeometry(geometryConverter.convertToEntityProperty(cursor.getBlob(offset + 1)));
        entity.setMinZoom(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMaxZoom(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setVisible(cursor.getShort(offset + 4) != 0);
        entity.setCreatedAt(createdAtConverter.convertToEntityProperty(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(updatedAtConverter.convertToEntityProperty(cursor.getLong(offset + 6)));
        entity.setDeleted(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(Geom entity, long rowId) {
        // The rowid SQLite assigned becomes the id, so later updates by key reach this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Geom entity) {
        // A null entity yields a null key rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    /** greenDAO 3 binds through this overload when the raw database is Android's own SQLite. */
    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, Geom entity) {
        // Wraps the platform statement so both bind paths share the routine above.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected boolean hasKey(Geom entity) {
        // A null id marks a geom that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows update calls on these entities.
        return true;
    }
}
