package com.solrivio.geoworld.dao;

import android.database.Cursor;

import com.solrivio.geoworld.model.Tag;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "tags".
 */
public class TagDao extends org.greenrobot.greendao.AbstractDao<Tag, Long> {

    /**
     * Each Properties ordinal N is read at cursor offset+N and bound at statement index N+1. For
     * example, IS_DELETED is ordinal 4, so it is read at offset+4 and bound at index 5.
     */
    public static final String TABLENAME = "tags";

    /**
     * Properties of entity Tag, used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position. It must match the column order in createTable and
         * the offset+N reads in TagDao.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property CreatedAt = new Property(2, long.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(3, long.class, "updatedAt", false, "UPDATED_AT");
        public final static Property IsDeleted = new Property(4, boolean.class, "isDeleted", false, "IS_DELETED");
    }

    private final com.solrivio.geoworld.data.converter.TimestampConverter createdAtConverter = new com.solrivio.geoworld.data.converter.TimestampConverter();
    private final com.solrivio.geoworld.data.converter.TimestampConverter updatedAtConverter = new com.solrivio.geoworld.data.converter.TimestampConverter();

    private DaoSession daoSession;


    public TagDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME is declared UNIQUE and also gets the unique index below, so inserting a second tag
        // with an existing name violates the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"tags\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT NOT NULL UNIQUE ," + // 1: name
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 2: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 3: updatedAt
                "\"IS_DELETED\" INTEGER NOT NULL );"); // 4: isDeleted
        // With ifNotExists the index also gets IF NOT EXISTS, so repeating createTable does not
        // fail on the index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_tags_NAME ON tags" +
                " (\"NAME\");");
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Tag entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 without a value, so SQLite assigns a new rowid to the
        // INTEGER PRIMARY KEY. The insert callback below writes that rowid back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, createdAtConverter.toDatabaseValue(entity.getCreatedAt()));
        stmt.bindLong(4, updatedAtConverter.toDatabaseValue(entity.getUpdatedAt()));
        // Stored as 1 or 0. Reads treat any nonzero value as true.
        stmt.bindLong(5, entity.isDeleted() ? 1l: 0l);
    }

    /** Attaches the DAO session to the entity. */
    @Override
    protected void attachEntity(Tag entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /** Reads the primary key at the given offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Creates an entity from the cursor row. */
    @Override
    public Tag readEntity(Cursor cursor, int offset) {
        // Name is read without a null check because the column is NOT NULL.
        Tag entity = new Tag(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            createdAtConverter.convertToEntityProperty(cursor.getLong(offset + 2)), // createdAt
            updatedAtConverter.convertToEntityProperty(cursor.getLong(offset + 3)), // updatedAt
            cursor.getShort(offset + 4) != 0 // isDeleted
        );
        return entity;
    }
     
    /** Fills an existing entity from the cursor row. */
    @Override
    public void readEntity(Cursor cursor, Tag entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setCreatedAt(createdAtConverter.convertToEntityProperty(cursor.getLong(offset + 2)));
        entity.setUpdatedAt(updatedAtConverter.convertToEntityProperty(cursor.getLong(offset + 3)));
        entity.setDeleted(cursor.getShort(offset + 4) != 0);
     }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected Long updateKeyAfterInsert(Tag entity, long rowId) {
        // The same rowid is both set on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for no entity. */
    @Override
    public Long getKey(Tag entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** greenDAO 3 binds through this overload when the raw database is Android's own SQLite. */
    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, Tag entity) {
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected boolean hasKey(Tag entity) {
        return entity.getId() != null;
    }

    /** Entities of this table can be updated. */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
