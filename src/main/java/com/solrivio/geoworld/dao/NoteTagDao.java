package com.solrivio.geoworld.dao;

import android.database.Cursor;

import com.solrivio.geoworld.data.converter.TimestampConverter;
import com.solrivio.geoworld.model.NoteTag;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

/** 
 * DAO for table "note_tags".
*/
public class NoteTagDao extends AbstractDao<NoteTag, Long> {

    public static final String TABLENAME = "note_tags";

    private DaoSession daoSession;

    /**
     * Built once in loadByNoteId and reused by every later call.
     */
    private de.greenrobot.dao.e.h<NoteTag> noteIdQuery;
    private final TimestampConverter createdAtConverter = new TimestampConverter();
    private final TimestampConverter updatedAtConverter = new TimestampConverter();

    public NoteTagDao(de.greenrobot.dao.d.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(de.greenrobot.dao.b.a_2 db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix applies to both the table and the unique index. The index
        // allows one row per (NOTE_ID, TAG_ID) pair. Rows whose IS_DELETED is 1 still count, so
        // the same pair cannot be added again beside them.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order fixes the cursor offsets, the bind positions and the ordinals in
        // NoteTagDao$Properties.
        db.a("CREATE TABLE " + constraint + "\"note_tags\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NOTE_ID\" INTEGER NOT NULL ," + // 1: noteId
                "\"TAG_ID\" INTEGER NOT NULL ," + // 2: tagId
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 3: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 4: updatedAt
                "\"IS_DELETED\" INTEGER NOT NULL );"); // 5: isDeleted
        // Add Indexes
        db.a("CREATE UNIQUE INDEX " + constraint + "IDX_note_tags_NOTE_ID_TAG_ID ON note_tags" +
                " (\"NOTE_ID\",\"TAG_ID\");");
    }

    @Override
    protected void bindValues(de.greenrobot.dao.b.b_2 stmt, NoteTag entity) {
        stmt.c();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
        // noteId and tagId are bound unconditionally because both columns are NOT NULL.
        // isEnabled() is stored in IS_DELETED as 1 or 0.
        stmt.a(2, entity.getNoteId());
        stmt.a(3, entity.getTagId());
        stmt.a(4, createdAtConverter.toDatabaseValue(entity.getCreatedAt()));
        stmt.a(5, updatedAtConverter.toDatabaseValue(entity.getUpdatedAt()));
        stmt.a(6, entity.isEnabled() ? 1L: 0L);
    }

    @Override
    protected void attachEntity(NoteTag entity) {
        super.attachEntity(entity);
        entity.attachDao(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NoteTag readEntity(Cursor cursor, int offset) {
        // noteId and tagId are read without isNull checks, as their columns are NOT NULL.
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
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNoteId(cursor.getLong(offset + 1));
        entity.setTagId(cursor.getLong(offset + 2));
        entity.setCreatedAt(createdAtConverter.convertToEntityProperty(cursor.getLong(offset + 3)));
        entity.setUpdatedAt(updatedAtConverter.convertToEntityProperty(cursor.getLong(offset + 4)));
        entity.setEnabled(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(NoteTag entity, long rowId) {
        // Keeps the entity's id in step with the inserted row, so keyOf returns it afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long keyOf(NoteTag entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Lists the note tags that belong to the note with the given id. */
    public List<NoteTag> loadByNoteId(long id) {
        // The lock guards only the one-time build, so concurrent first calls still leave a single
        // template.
        synchronized (this) {
            if (noteIdQuery == null) {
                de.greenrobot.dao.e.k<NoteTag> queryBuilder = queryBuilder();
                // The value is null here; the note id goes in at index 0 on each call, which lets
                // the built query be reused.
                queryBuilder.a(NoteTagDao$Properties.noteId.a((Object) null));
                noteIdQuery = queryBuilder.a();
            }
        }
        // The condition is on NOTE_ID alone, so rows whose IS_DELETED is 1 are returned too.
        de.greenrobot.dao.e.h<NoteTag> query = noteIdQuery.b();
        query.a(0, id);
        return query.c();
    }

}
