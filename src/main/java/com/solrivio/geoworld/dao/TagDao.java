package com.solrivio.geoworld.dao;

import android.database.Cursor;

import com.solrivio.geoworld.model.Tag;

/**
 * DAO for table "tags".
 */
public class TagDao extends de.greenrobot.dao.a_2<Tag, Long> {

    /**
     * Each Properties ordinal N is read at cursor offset+N and bound at statement index N+1. For
     * example, IS_DELETED is ordinal 4, so it is read at offset+4 and bound at index 5.
     */
    public static final String TABLENAME = "tags";

    private final com.solrivio.geoworld.data.converter.TimestampConverter createdAtConverter = new com.solrivio.geoworld.data.converter.TimestampConverter();
    private final com.solrivio.geoworld.data.converter.TimestampConverter updatedAtConverter = new com.solrivio.geoworld.data.converter.TimestampConverter();

    private DaoSession daoSession;


    public TagDao(de.greenrobot.dao.d.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(de.greenrobot.dao.b.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME is declared UNIQUE and also gets the unique index below, so inserting a second tag
        // with an existing name violates the constraint.
        db.a("CREATE TABLE " + constraint + "\"tags\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT NOT NULL UNIQUE ," + // 1: name
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 2: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 3: updatedAt
                "\"IS_DELETED\" INTEGER NOT NULL );"); // 4: isDeleted
        // With ifNotExists the index also gets IF NOT EXISTS, so repeating createTable does not
        // fail on the index.
        db.a("CREATE UNIQUE INDEX " + constraint + "IDX_tags_NAME ON tags" +
                " (\"NAME\");");
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected void a(de.greenrobot.dao.b.b_2 stmt, Tag entity) {
        stmt.c();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 without a value, so SQLite assigns a new rowid to the
        // INTEGER PRIMARY KEY. The insert callback below writes that rowid back.
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.getName());
        stmt.a(3, createdAtConverter.toDatabaseValue(entity.getCreatedAt()));
        stmt.a(4, updatedAtConverter.toDatabaseValue(entity.getUpdatedAt()));
        // Stored as 1 or 0. Reads treat any nonzero value as true.
        stmt.a(5, entity.isDeleted() ? 1l: 0l);
    }

    /** Attaches the DAO session to the entity. */
    @Override
    protected void b(Tag entity) {
        super.b(entity);
        entity.attachSession(daoSession);
    }

    /** Reads the primary key at the given offset. */
    @Override
    public Long c(Cursor cursor, int offset) {
        // A NULL key column yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Creates an entity from the cursor row. */
    @Override
    public Tag d(Cursor cursor, int offset) {
        // Name is read without a null check because the column is NOT NULL.
        Tag entity = new Tag(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            createdAtConverter.toEntityValue(cursor.getLong(offset + 2)), // createdAt
            updatedAtConverter.toEntityValue(cursor.getLong(offset + 3)), // updatedAt
            cursor.getShort(offset + 4) != 0 // isDeleted
        );
        return entity;
    }
     
    /** Fills an existing entity from the cursor row. */
    @Override
    public void a(Cursor cursor, Tag entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setCreatedAt(createdAtConverter.toEntityValue(cursor.getLong(offset + 2)));
        entity.setUpdatedAt(updatedAtConverter.toEntityValue(cursor.getLong(offset + 3)));
        entity.setDeleted(cursor.getShort(offset + 4) != 0);
     }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected Long a(Tag entity, long rowId) {
        // The same rowid is both set on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for no entity. */
    @Override
    public Long a(Tag entity) {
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
