/*
 * Maps Transformation entities to the transformations table for greenDAO. The Properties ordinals,
 * the column order in createTable, the bind positions (ordinal plus one) and the cursor offsets in
 * readEntity all follow the same ten-column sequence, so a change to one must be mirrored in all.
 * Geometry passes through ZWkbConverter and the two timestamps through TimestampConverter on the
 * way in and out. Entities that are loaded or inserted are attached to the owning DaoSession.
 */
package com.solrivio.geoworld.dao;

import android.database.Cursor;

import com.solrivio.geoworld.model.Transformation;

import org.greenrobot.greendao.Property;

/** 
 * DAO for table "transformations".
*/
public class TransformationDao extends org.greenrobot.greendao.AbstractDao<Transformation, Long> {

    /**
     * DaoConfig reads this constant reflectively to name the table in the SQL it builds.
     */
    public static final String TABLENAME = "transformations";

    /**
     * Properties of entity Transformation, used for referencing column names.
     */
    public static class Properties {
        /**
         * Id maps to the key column _id; a null Id lets SQLite assign the row id on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive long means geomId has no null state, which fits its NOT NULL column.
         */
        public final static Property GeomId = new Property(1, long.class, "geomId", false, "GEOM_ID");
        /**
         * Boxed types here mark nullable columns: noteId, batch and both SRIDs may be absent.
         */
        public final static Property NoteId = new Property(2, Long.class, "noteId", false, "NOTE_ID");
        public final static Property Batch = new Property(3, String.class, "batch", false, "BATCH");
        public final static Property Geometry = new Property(4, byte[].class, "geometry", false, "GEOMETRY");
        public final static Property SourceSRID = new Property(5, Integer.class, "sourceSRID", false, "SOURCE_SRID");
        public final static Property TargetSRID = new Property(6, Integer.class, "targetSRID", false, "TARGET_SRID");
        public final static Property CreatedAt = new Property(7, long.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, long.class, "updatedAt", false, "UPDATED_AT");
        public final static Property IsDeleted = new Property(9, boolean.class, "isDeleted", false, "IS_DELETED");
    }

    /**
     * These converters are per-DAO instances, used in both directions by bindValues and
     * readEntity.
     */
    private final com.solrivio.geoworld.data.converter.ZWkbConverter geometryConverter = new com.solrivio.geoworld.data.converter.ZWkbConverter();
    private final com.solrivio.geoworld.data.converter.TimestampConverter createdAtConverter = new com.solrivio.geoworld.data.converter.TimestampConverter();
    private final com.solrivio.geoworld.data.converter.TimestampConverter updatedAtConverter = new com.solrivio.geoworld.data.converter.TimestampConverter();

    private DaoSession daoSession;


    public TransformationDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS and leaves an existing
        // table alone; otherwise an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"transformations\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GEOM_ID\" INTEGER NOT NULL ," + // 1: geomId
                "\"NOTE_ID\" INTEGER," + // 2: noteId
                "\"BATCH\" TEXT," + // 3: batch
                "\"GEOMETRY\" BLOB NOT NULL ," + // 4: geometry
                "\"SOURCE_SRID\" INTEGER," + // 5: sourceSRID
                "\"TARGET_SRID\" INTEGER," + // 6: targetSRID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 8: updatedAt
                "\"IS_DELETED\" INTEGER NOT NULL );"); // 9: isDeleted
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Transformation entity) {
        // Cleared first because the statement is reused; without this, a null field would keep the
        // previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving position 1 unbound inserts NULL into the INTEGER PRIMARY KEY, so SQLite picks a
        // new row id, which updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Position is ordinal plus one: geomId is ordinal 1, so it binds to position 2.
        stmt.bindLong(2, entity.getGeomId());
 
        Long noteId = entity.getNoteId();
        if (noteId != null) {
            stmt.bindLong(3, noteId);
        }
 
        String batch = entity.getBatch();
        if (batch != null) {
            stmt.bindString(4, batch);
        }
        // Always bound, matching the NOT NULL BLOB column.
        stmt.bindBlob(5, geometryConverter.convertToDatabaseValue(entity.getGeometry()));
 
        Integer sourceSRID = entity.getSourceSRID();
        if (sourceSRID != null) {
            stmt.bindLong(6, sourceSRID);
        }
 
        Integer targetSRID = entity.getTargetSRID();
        if (targetSRID != null) {
            stmt.bindLong(7, targetSRID);
        }
        stmt.bindLong(8, createdAtConverter.toDatabaseValue(entity.getCreatedAt()));
        stmt.bindLong(9, updatedAtConverter.toDatabaseValue(entity.getUpdatedAt()));
        // isDeleted is written as 1 or 0, and readEntity reads it back as true for any nonzero
        // value.
        stmt.bindLong(10, entity.isDeleted() ? 1l: 0l);
    }

    /** Attaches the DAO session to the entity. */
    @Override
    protected void attachEntity(Transformation entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /** Reads the primary key at the given offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at column offset + 0 and is read as null when the row holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Creates an entity from the cursor row. */
    @Override
    public Transformation readEntity(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor, so offset plus ordinal picks
        // each field; with offset 0, for example, noteId is read from column 2.
        Transformation entity = new Transformation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // geomId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // noteId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // batch
            geometryConverter.convertToEntityProperty(cursor.getBlob(offset + 4)), // geometry
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sourceSRID
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // targetSRID
            createdAtConverter.convertToEntityProperty(cursor.getLong(offset + 7)), // createdAt
            updatedAtConverter.convertToEntityProperty(cursor.getLong(offset + 8)), // updatedAt
            cursor.getShort(offset + 9) != 0 // isDeleted
        );
        return entity;
    }
     
    /** Fills an existing entity from the cursor row. */
    @Override
    public void readEntity(Cursor cursor, Transformation entity, int offset) {
        // Uses the same column mapping as the constructor form, but writes into an existing entity
        // through its setters.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGeomId(cursor.getLong(offset + 1));
        entity.setNoteId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBatch(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGeometry(geometryConverter.convertToEntityProperty(cursor.getBlob(offset + 4)));
        entity.setSourceSRID(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTargetSRID(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreatedAt(createdAtConverter.convertToEntityProperty(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(updatedAtConverter.convertToEntityProperty(cursor.getLong(offset + 8)));
        entity.setDeleted(cursor.getShort(offset + 9) != 0);
     }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected Long updateKeyAfterInsert(Transformation entity, long rowId) {
        // Called after insert with SQLite's row id, which equals _id for this INTEGER PRIMARY KEY
        // table; it is returned so greenDAO can cache it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for no entity. */
    @Override
    public Long getKey(Transformation entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** greenDAO 3 binds through this overload when the raw database is Android's own SQLite. */
    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, Transformation entity) {
        // Wraps the raw statement so both binding paths share the one implementation above.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected boolean hasKey(Transformation entity) {
        // save uses this to choose between insert and update; a null id means the entity has not
        // been inserted yet.
        return entity.getId() != null;
    }

    /** Entities of this table can be updated. */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
