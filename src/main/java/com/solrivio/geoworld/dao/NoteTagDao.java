/*
 * Converts NoteTag rows, each holding a noteId and a tagId, to the note_tags table and back, and
 * lists the rows for one noteId. createTable also adds a unique index on (NOTE_ID, TAG_ID), so
 * each pair can sit in only one row, and a row flagged deleted still holds its pair. Binding,
 * reading and key write-back all follow createTable's column order. loadByNoteId builds one
 * parameterised query on first use and reuses it on later calls.
 */
package com.solrivio.geoworld.dao;

import android.database.Cursor;

import com.solrivio.geoworld.data.converter.TimestampConverter;
import com.solrivio.geoworld.model.NoteTag;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import java.util.List;

/** 
 * DAO for table "note_tags".
*/
public class NoteTagDao extends AbstractDao<NoteTag, Long> {

    public static final String TABLENAME = "note_tags";

    /** Column properties of the "note_tags" table, for use in queries. */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * noteId and tagId are primitive long because their columns are NOT NULL, so readEntity
         * reads them without isNull checks.
         */
        public final static Property noteId = new Property(1, long.class, "noteId", false, "NOTE_ID");
        public final static Property tagId = new Property(2, long.class, "tagId", false, "TAG_ID");
        public final static Property createdAt = new Property(3, long.class, "createdAt", false, "CREATED_AT");
        public final static Property updatedAt = new Property(4, long.class, "updatedAt", false, "UPDATED_AT");
        public final static Property isDeleted = new Property(5, boolean.class, "isDeleted", false, "IS_DELETED");
    }

    /**
     * Kept so that attachEntity can pass it to each NoteTag this DAO attaches.
     */
    private DaoSession daoSession;

    /**
     * Null until the first loadByNoteId call builds it; after that every call reuses it.
     */
    private org.greenrobot.greendao.query.Query<NoteTag> noteIdQuery;
    private final TimestampConverter createdAtConverter = new TimestampConverter();
    private final TimestampConverter updatedAtConverter = new TimestampConverter();

    public NoteTagDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // IF NOT EXISTS is used for both the table and the unique index, so on a database that has
        // them both statements do nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order fixes the cursor offsets, the bind positions and the ordinals in
        // NoteTagDao.Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"note_tags\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NOTE_ID\" INTEGER NOT NULL ," + // 1: noteId
                "\"TAG_ID\" INTEGER NOT NULL ," + // 2: tagId
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 3: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 4: updatedAt
                "\"IS_DELETED\" INTEGER NOT NULL );"); // 5: isDeleted
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_note_tags_NOTE_ID_TAG_ID ON note_tags" +
                " (\"NOTE_ID\",\"TAG_ID\");");
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, NoteTag entity) {
        // Clearing resets every parameter to NULL, so a null id leaves position 1 NULL rather than
        // an id bound earlier.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves "_id" NULL so SQLite assigns the row id, which updateKeyAfterInsert
        // then copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // noteId and tagId are bound unconditionally because both columns are NOT NULL.
        // isDeleted() is stored in IS_DELETED as 1 or 0.
        stmt.bindLong(2, entity.getNoteId());
        stmt.bindLong(3, entity.getTagId());
        // Timestamps are bound as the converters' toDatabaseValue results, each converter serving
        // one column.
        stmt.bindLong(4, createdAtConverter.toDatabaseValue(entity.getCreatedAt()));
        stmt.bindLong(5, updatedAtConverter.toDatabaseValue(entity.getUpdatedAt()));
        stmt.bindLong(6, entity.isDeleted() ? 1L: 0L);
    }

    @Override
    protected void attachEntity(NoteTag entity) {
        super.attachEntity(entity);
        // The base class attaches first; the entity then receives this DAO's session.
        entity.attachDao(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 counted from offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NoteTag readEntity(Cursor cursor, int offset) {
        // Each read adds the column index to offset: with offset 0 NOTE_ID is read at 1, with
        // offset 4 at 5.
        NoteTag entity = new NoteTag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // noteId
            cursor.getLong(offset + 2), // tagId
            createdAtConverter.convertToEntityProperty(cursor.getLong(offset + 3)), // createdAt
            updatedAtConverter.convertToEntityProperty(cursor.getLong(offset + 4)), // updatedAt
            cursor.getShort(offset + 5) != 0 // isDeleted
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NoteTag entity, int offset) {
        // Refills an existing NoteTag in place with the same offsets and conversions as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNoteId(cursor.getLong(offset + 1));
        entity.setTagId(cursor.getLong(offset + 2));
        entity.setCreatedAt(createdAtConverter.convertToEntityProperty(cursor.getLong(offset + 3)));
        entity.setUpdatedAt(updatedAtConverter.convertToEntityProperty(cursor.getLong(offset + 4)));
        entity.setDeleted(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(NoteTag entity, long rowId) {
        // Keeps the entity's id in step with the inserted row, so getKey returns it afterwards.
        entity.setId(rowId);
        // The returned row id becomes the entity's key.
        return rowId;
    }
    
    @Override
    public Long getKey(NoteTag entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    /** greenDAO 3 binds through this overload when the raw database is Android's own SQLite. */
    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, NoteTag entity) {
        // Wraps the Android statement so both overloads share one binding routine.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected boolean hasKey(NoteTag entity) {
        // True once an id is set by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Lists the note tags that belong to the note with the given id. */
    public List<NoteTag> loadByNoteId(long id) {
        // The lock on the DAO makes sure that two threads arriving together build the query only
        // once.
        synchronized (this) {
            if (noteIdQuery == null) {
                org.greenrobot.greendao.query.QueryBuilder<NoteTag> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which each call replaces with its own
                // id before running the query.
                queryBuilder.where(Properties.noteId.eq((Object) null));
                noteIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own copy of the query, so setting the
        // parameter here does not change the value another thread is using.
        org.greenrobot.greendao.query.Query<NoteTag> query = noteIdQuery.forCurrentThread();
        query.setParameter(0, id);
        // For loadByNoteId(7) this returns every row whose NOTE_ID is 7, including rows flagged
        // deleted, since the query filters only on NOTE_ID; with no match the list is empty.
        return query.list();
    }

}
