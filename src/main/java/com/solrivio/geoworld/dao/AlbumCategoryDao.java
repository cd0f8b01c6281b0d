/*
 * Maps AlbumCategory objects to rows of the album_categories table for greenDAO. createTable
 * builds the six columns, and bindValues writes an entity into a statement's parameters 1 to 6.
 * readKey and both readEntity methods read the same columns back from a cursor, starting at a
 * given offset. Column order is fixed in four places that must agree: the Properties ordinals, the
 * CREATE TABLE statement, the bind indexes (ordinal plus one) and the cursor offsets. Timestamps
 * pass through two TimestampConverter instances held by the DAO, and loaded entities get the
 * DaoSession given to the constructor.
 */
package com.solrivio.geoworld.dao;

import android.database.Cursor;

import com.solrivio.geoworld.data.converter.TimestampConverter;
import com.solrivio.geoworld.model.AlbumCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** DAO for table "album_categories". */
public class AlbumCategoryDao extends AbstractDao<AlbumCategory, Long> {

    public static final String TABLENAME = "album_categories";

    /** Properties of entity AlbumCategory. */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; the true flag marks it as the key property, stored in the
         * column named _id.
         */
        public final static Property ID = new Property(0, Long.class, "id", true, "_id");
        public final static Property NAME = new Property(1, String.class, "name", false, "NAME");
        public final static Property IS_STARRED = new Property(2, boolean.class, "isStarred", false, "IS_STARRED");
        public final static Property CREATED_AT = new Property(3, long.class, "createdAt", false, "CREATED_AT");
        public final static Property UPDATED_AT = new Property(4, long.class, "updatedAt", false, "UPDATED_AT");
        public final static Property IS_DELETED = new Property(5, boolean.class, "isDeleted", false, "IS_DELETED");
    }

    /**
     * One converter per timestamp column; each converts between the entity's timestamp value and
     * the Long kept in an INTEGER column.
     */
    private final TimestampConverter createdAtConverter = new TimestampConverter();
    private final TimestampConverter updatedAtConverter = new TimestampConverter();
    private DaoSession daoSession;


    public AlbumCategoryDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"album_categories\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"IS_STARRED\" INTEGER NOT NULL ," + // 2: isStarred
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 3: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 4: updatedAt
                "\"IS_DELETED\" INTEGER NOT NULL );"); // 5: isDeleted
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, AlbumCategory entity) {
        // Clearing first matters because a null id is left unbound, so the parameter must be NULL
        // and not a value from an earlier use of the statement; SQLite then assigns a rowid for
        // the INTEGER PRIMARY KEY.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // NAME is NOT NULL, so the entity's name must be set before it is written.
        stmt.bindString(2, entity.getName());
        // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(3, entity.isPinned() ? 1L: 0L);
        // The converter's Long result is unboxed with longValue(), so it must not be null for the
        // row to be written.
        stmt.bindLong(4, createdAtConverter.toDatabaseValue(entity.getCreatedAt()).longValue());
        stmt.bindLong(5, updatedAtConverter.toDatabaseValue(entity.getUpdatedAt()).longValue());
        stmt.bindLong(6, entity.isArchived() ? 1L: 0L);
    }

    @Override
    protected void attachEntity(AlbumCategory entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset; a NULL column gives a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AlbumCategory readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset+5 in table order; offset lets these
        // columns start anywhere in a wider cursor row.
        AlbumCategory entity = new AlbumCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getShort(offset + 2) != 0, // isStarred
            createdAtConverter.fromDatabaseValue(Long.valueOf(cursor.getLong(offset + 3))), // createdAt
            updatedAtConverter.fromDatabaseValue(Long.valueOf(cursor.getLong(offset + 4))), // updatedAt
            cursor.getShort(offset + 5) != 0 // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlbumCategory entity, int offset) {
        // Fills an existing entity in place, with the same column mapping as the constructor-based
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setPinned(cursor.getShort(offset + 2) != 0);
        entity.setCreatedAt(createdAtConverter.fromDatabaseValue(Long.valueOf(cursor.getLong(offset + 3))));
        entity.setUpdatedAt(updatedAtConverter.fromDatabaseValue(Long.valueOf(cursor.getLong(offset + 4))));
        entity.setArchived(cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AlbumCategory entity, long rowId) {
        // Stores the rowid SQLite assigned on insert as the entity's id, so later updates and
        // getKey find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AlbumCategory entity) {
        // A null entity yields a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }
    
    /** greenDAO 3 binds through this overload when the raw database is Android's own SQLite. */
    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, AlbumCategory entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected boolean hasKey(AlbumCategory entity) {
        // A null id is treated as an entity that has no row yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
