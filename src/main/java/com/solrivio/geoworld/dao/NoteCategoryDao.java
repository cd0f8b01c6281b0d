/*
 * Converts NoteCategory objects to rows of the note_categories table and back, for greenDAO's
 * AbstractDao to use on insert, update and load. On insert, bindValues fills the statement and
 * updateKeyAfterInsert copies the new row id into the entity. On load, readEntity builds a new
 * entity or refills an existing one from a cursor, and attachEntity then passes the session to it.
 * createTable, bindValues, both readEntity overloads and Properties all depend on one column
 * order, and both timestamps go through TimestampConverter in each direction.
 */
package com.solrivio.geoworld.dao;

import android.database.Cursor;

import com.solrivio.geoworld.data.converter.TimestampConverter;
import com.solrivio.geoworld.model.NoteCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "note_categories".
*/
public class NoteCategoryDao extends AbstractDao<NoteCategory, Long> {

    public static final String TABLENAME = "note_categories";

    /** Column properties of the "note_categories" table, for use in queries. */
    public static class Properties {
        /**
         * Each Property gives the column's ordinal, Java type, property name, primary-key flag and
         * SQL column name; only id is the key, and it maps to "_id".
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property isStarred = new Property(2, boolean.class, "isStarred", false, "IS_STARRED");
        public final static Property createdAt = new Property(3, long.class, "createdAt", false, "CREATED_AT");
        public final static Property updatedAt = new Property(4, long.class, "updatedAt", false, "UPDATED_AT");
        public final static Property isDeleted = new Property(5, boolean.class, "isDeleted", false, "IS_DELETED");
    }

    /**
     * Kept so that attachEntity can pass it to each entity this DAO attaches.
     */
    private DaoSession daoSession;

    /**
     * bindValues and both readEntity overloads use createdAtConverter only for CREATED_AT and
     * updatedAtConverter only for UPDATED_AT.
     */
    private final TimestampConverter createdAtConverter = new TimestampConverter();
    private final TimestampConverter updatedAtConverter = new TimestampConverter();

    public NoteCategoryDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the cursor offsets in readEntity, the positions in bindValues
        // and the ordinals in NoteCategoryDao.Properties. All four must change together.
        db.execSQL("CREATE TABLE " + constraint + "\"note_categories\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"IS_STARRED\" INTEGER NOT NULL ," + // 2: isStarred
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 3: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 4: updatedAt
                "\"IS_DELETED\" INTEGER NOT NULL );"); // 5: isDeleted
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, NoteCategory entity) {
        // Clearing resets every parameter to NULL, so a value left from an earlier use of the
        // statement cannot stay on a position this call skips; here only position 1 can be
        // skipped.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves "_id" NULL, and because the column is INTEGER PRIMARY KEY SQLite picks
        // the row id itself; updateKeyAfterInsert then copies it into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind positions are the column index plus one, so NAME (column 1) is position 2; name is
        // bound with no null check, unlike id.
        stmt.bindString(2, entity.getName());
        // isFavorite() is what fills IS_STARRED, as 1 or 0; readEntity reads it back with getShort
        // != 0, so any nonzero stored value becomes true.
        stmt.bindLong(3, entity.isFavorite() ? 1L: 0L);
        stmt.bindLong(4, createdAtConverter.toDatabaseValue(entity.getCreatedAt()));
        stmt.bindLong(5, updatedAtConverter.toDatabaseValue(entity.getUpdatedAt()));
        // isHidden() is what fills IS_DELETED, again as 1 or 0.
        stmt.bindLong(6, entity.isHidden() ? 1L: 0L);
    }

    @Override
    protected void attachEntity(NoteCategory entity) {
        super.attachEntity(entity);
        entity.attachDao(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 counted from offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NoteCategory readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so every read adds the
        // createdTable index: with offset 0 NAME is read at 1, with offset 6 at 7.
        NoteCategory entity = new NoteCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getShort(offset + 2) != 0, // isStarred
            createdAtConverter.convertToEntityProperty(cursor.getLong(offset + 3)), // createdAt
            updatedAtConverter.convertToEntityProperty(cursor.getLong(offset + 4)), // updatedAt
            cursor.getShort(offset + 5) != 0 // isDeleted
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NoteCategory entity, int offset) {
        // Refills an existing entity in place with the same offsets and conversions as the
        // constructor path, using setFavorite for IS_STARRED and setHidden for IS_DELETED.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setFavorite(cursor.getShort(offset + 2) != 0);
        entity.setCreatedAt(createdAtConverter.convertToEntityProperty(cursor.getLong(offset + 3)));
        entity.setUpdatedAt(updatedAtConverter.convertToEntityProperty(cursor.getLong(offset + 4)));
        entity.setHidden(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(NoteCategory entity, long rowId) {
        // Keeps the entity's id in step with the inserted row, so getKey returns it afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NoteCategory entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    /** greenDAO 3 binds through this overload when the raw database is Android's own SQLite. */
    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, NoteCategory entity) {
        // Wraps the Android statement so both overloads share one binding routine; column changes
        // need only be made in the other overload.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected boolean hasKey(NoteCategory entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
