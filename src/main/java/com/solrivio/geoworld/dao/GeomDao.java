package com.solrivio.geoworld.dao;

import android.database.Cursor;

import com.solrivio.geoworld.data.converter.TimestampConverter;
import com.solrivio.geoworld.data.converter.ZmWkbConverter;
import com.solrivio.geoworld.model.Location2;

import de.greenrobot.dao.a_2;
import de.greenrobot.dao.b.b_2;

/**
 * Maps Location2 objects to the geoms table. The geometry is stored as a blob through
 * ZmWkbConverter, and the timestamps go through TimestampConverter.
 */
public class GeomDao extends a_2<Location2, Long> {

    public static final String TABLENAME = "geoms";

    private final ZmWkbConverter geometryConverter = new ZmWkbConverter();
    private final TimestampConverter createdAtConverter = new TimestampConverter();
    private final TimestampConverter updatedAtConverter = new TimestampConverter();

    private DaoSession daoSession;

    public GeomDao(de.greenrobot.dao.d.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(de.greenrobot.dao.b.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SOURCE_SRID and TARGET_SRID are the only nullable columns besides _id. GEOMETRY must
        // always be present.
        db.a("CREATE TABLE " + constraint + "\"geoms\" (" +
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
    protected void a(b_2 stmt, Location2 entity) {
        stmt.c();

        // Bind positions are one more than the column numbers. A null id is not bound.
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
        // The converted geometry goes into a NOT NULL column, so the converter must not return
        // null here.
        stmt.a(2, geometryConverter.a(entity.getGeometry()));

        Integer sourceSRID = entity.getSourceSRID();
        // Unset SRIDs are skipped and not bound.
        if (sourceSRID != null) {
            stmt.a(3, sourceSRID);
        }
        Integer targetSRID = entity.getTargetSRID();
        if (targetSRID != null) {
            stmt.a(4, targetSRID);
        }
        // Stored as 1 or 0. Readers treat any nonzero value as starred.
        stmt.a(5, entity.isStarred() ? 1L : 0L);
        stmt.a(6, createdAtConverter.a(entity.getCreatedAt()));
        stmt.a(7, updatedAtConverter.a(entity.getUpdatedAt()));
        stmt.a(8, entity.isDeleted() ? 1L : 0L);
    }

    @Override
    protected void b(Location2 entity) {
        super.b(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    public Long c(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Location2 d(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+7. The blob at offset+1 goes back through the same
        // converter type used for writing, and the SRIDs stay null when the column is null.
        Location2 entity = new Location2(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                geometryConverter.a(cursor.getBlob(offset + 1)), // geometry
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sourceSRID
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // targetSRID
                cursor.getShort(offset + 4) != 0, // isStarred
                createdAtConverter.a(cursor.getLong(offset + 5)), // createdAt
                updatedAtConverter.a(cursor.getLong(offset + 6)), // updatedAt
                cursor.getShort(offset + 7) != 0 // deleted
        );
        return entity;
    }

    @Override
    public void a(Cursor cursor, Location2 entity, int offset) {
        // Same column order as the constructor call in d.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGeometry(geometryConverter.a(cursor.getBlob(offset + 1)));
        entity.setSourceSRID(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTargetSRID(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStarred(cursor.getShort(offset + 4) != 0);
        entity.setCreatedAt(createdAtConverter.a(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(updatedAtConverter.a(cursor.getLong(offset + 6)));
        entity.setDeleted(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected Long a(Location2 entity, long rowId) {
        // The row id becomes both the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long a(Location2 entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean a() {
        return true;
    }
}
