package com.solrivio.geoworld.dao;

import android.database.Cursor;

import com.solrivio.geoworld.model.Transformation2;

/** 
 * DAO for table "transformations".
*/
public class TransformationDao extends de.greenrobot.dao.a_2<Transformation2, Long> {

    /**
     * Each Properties ordinal N is read at cursor offset+N and bound at statement index N+1. For
     * example, GEOMETRY is ordinal 4, so it is read at offset+4 and bound at index 5.
     */
    public static final String TABLENAME = "transformations";

    private final com.solrivio.geoworld.data.converter.ZWkbConverter geometryConverter = new com.solrivio.geoworld.data.converter.ZWkbConverter();
    private final com.solrivio.geoworld.data.converter.TimestampConverter createdAtConverter = new com.solrivio.geoworld.data.converter.TimestampConverter();
    private final com.solrivio.geoworld.data.converter.TimestampConverter updatedAtConverter = new com.solrivio.geoworld.data.converter.TimestampConverter();

    private DaoSession daoSession;


    public TransformationDao(de.greenrobot.dao.d.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(de.greenrobot.dao.b.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"transformations\" (" +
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
    protected void a(de.greenrobot.dao.b.b_2 stmt, Transformation2 entity) {
        stmt.c();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 without a value, so SQLite assigns the rowid, which the
        // insert callback writes back.
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.getGeomId());
 
        Long noteId = entity.getNoteId();
        // Each nullable column is bound only when it has a value. It stays NULL otherwise, and the
        // isNull checks on read return null for it.
        if (noteId != null) {
            stmt.a(3, noteId);
        }
 
        String batch = entity.getBatch();
        if (batch != null) {
            stmt.a(4, batch);
        }
        // The converter's byte result goes into a NOT NULL BLOB column, so a null result makes the
        // insert fail.
        stmt.a(5, geometryConverter.toBytes(entity.getGeometry()));
 
        Integer sourceSRID = entity.getSourceSRID();
        if (sourceSRID != null) {
            stmt.a(6, sourceSRID);
        }
 
        Integer targetSRID = entity.getTargetSRID();
        if (targetSRID != null) {
            stmt.a(7, targetSRID);
        }
        stmt.a(8, createdAtConverter.toDatabaseValue(entity.getCreatedAt()));
        stmt.a(9, updatedAtConverter.toDatabaseValue(entity.getUpdatedAt()));
        // Stored as 1 or 0. Reads treat any nonzero value as true.
        stmt.a(10, entity.isDeleted() ? 1l: 0l);
    }

    /** Attaches the DAO session to the entity. */
    @Override
    protected void b(Transformation2 entity) {
        super.b(entity);
        entity.attachSession(daoSession);
    }

    /** Reads the primary key at the given offset. */
    @Override
    public Long c(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Creates an entity from the cursor row. */
    @Override
    public Transformation2 d(Cursor cursor, int offset) {
        Transformation2 entity = new Transformation2(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // geomId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // noteId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // batch
            geometryConverter.toGeometry(cursor.getBlob(offset + 4)), // geometry
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sourceSRID
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // targetSRID
            createdAtConverter.toEntityValue(cursor.getLong(offset + 7)), // createdAt
            updatedAtConverter.toEntityValue(cursor.getLong(offset + 8)), // updatedAt
            cursor.getShort(offset + 9) != 0 // isDeleted
        );
        return entity;
    }
     
    /** Fills an existing entity from the cursor row. */
    @Override
    public void a(Cursor cursor, Transformation2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGeomId(cursor.getLong(offset + 1));
        entity.setNoteId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBatch(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGeometry(geometryConverter.toGeometry(cursor.getBlob(offset + 4)));
        entity.setSourceSRID(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTargetSRID(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreatedAt(createdAtConverter.toEntityValue(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(updatedAtConverter.toEntityValue(cursor.getLong(offset + 8)));
        entity.setDeleted(cursor.getShort(offset + 9) != 0);
     }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected Long a(Transformation2 entity, long rowId) {
        // The same rowid is both set on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for no entity. */
    @Override
    public Long a(Transformation2 entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Entities of this table can be updated. */
    @Override
    protected boolean a() {
        return true;
    }
    
}
