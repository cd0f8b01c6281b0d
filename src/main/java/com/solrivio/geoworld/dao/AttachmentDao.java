package com.solrivio.geoworld.dao;

import android.database.Cursor;

import com.solrivio.geoworld.data.converter.TimestampConverter;
import com.solrivio.geoworld.model.Attachment;

import de.greenrobot.dao.a_2;
import de.greenrobot.dao.b.b_2;
import de.greenrobot.dao.e.h;
import de.greenrobot.dao.e.k;

import java.util.List;

/**
 * Maps Attachment objects to the attachments table. Column order must match bind positions, cursor
 * offsets and AttachmentDao$Properties.
 */
public class AttachmentDao  extends a_2<Attachment, Long> {

    public static final String TABLENAME = "attachments";

    private final TimestampConverter createdAtConverter = new TimestampConverter();
    private final TimestampConverter updatedAtConverter = new TimestampConverter();

    private h<Attachment> attachmentQuery;

    private DaoSession daoSession;

    public AttachmentDao(de.greenrobot.dao.d.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(de.greenrobot.dao.b.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id is NOT NULL, and unlike album_entries there is no index on
        // NOTE_ID.
        db.a("CREATE TABLE " + constraint + "\"attachments\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NOTE_ID\" INTEGER NOT NULL ," + // 1: noteId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"FILE_NAME\" TEXT NOT NULL ," + // 3: fileName
                "\"PHYSICAL_FILE_NAME\" TEXT NOT NULL ," + // 4: physicalFileName
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 6: updatedAt
                "\"IS_DELETED\" INTEGER NOT NULL );"); // 7: isDeleted
    }

    @Override
    protected void a(b_2 stmt, Attachment entity) {
        stmt.c();

        Long uid = entity.getId();
        // Bind positions are one more than the column numbers. A null id is not bound.
        if (uid != null) {
            stmt.a(1, uid);
        }
        stmt.a(2, entity.getNoteId());
        stmt.a(3, entity.getType());
        // The file names are bound without a null check, so both must be set before writing to
        // these NOT NULL columns.
        stmt.a(4, entity.getFileName());
        stmt.a(5, entity.getPhysicalFileName());
        stmt.a(6, createdAtConverter.a(entity.getCreatedAt()));
        stmt.a(7, updatedAtConverter.a(entity.getUpdatedAt()));
        // Stored as 1 or 0. Readers treat any nonzero value as deleted.
        stmt.a(8, entity.isDeleted() ? 1L : 0L);
    }

    @Override
    protected void b(Attachment entity) {
        super.b(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    public Long c(Cursor cursor, int offset) {
        return cursor.isNull(offset+0) ? null : cursor.getLong(offset+0);
    }

    @Override
    public Attachment d(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+7; type is read as an int from column offset+2.
        Attachment entity = new Attachment(
                cursor.isNull(offset+0) ? null : cursor.getLong(offset+0), //id
                cursor.getLong(offset+1), //note id
                cursor.getInt(offset+2), //type
                cursor.getString(offset+3), //file name
                cursor.getString(offset+4), //physical file name
                createdAtConverter.a(cursor.getLong(offset+5)),
                updatedAtConverter.a(cursor.getLong(offset+6)),
                cursor.getShort(offset+7) != 0 // isDeleted
        );

        return entity;
    }

    @Override
    public void a(Cursor cursor, Attachment entity, int offset) {
        // Same column order as the constructor call in d.
        entity.setId(cursor.isNull(offset+0) ? null : cursor.getLong(offset+0));
        entity.setNoteId(cursor.getLong(offset+1));
        entity.setType(cursor.getInt(offset+2));
        entity.setFileName(cursor.getString(offset+3));
        entity.setPhysicalFileName(cursor.getString(offset+4));
        entity.setCreatedAt(createdAtConverter.a(cursor.getLong(offset+5)));
        entity.setUpdatedAt(updatedAtConverter.a(cursor.getLong(offset+6)));
        entity.setDeleted(cursor.getShort(offset+7) != 0);
    }

    @Override
    protected Long a(Attachment entity, long rowID) {
        // The row id becomes both the entity's id and the returned key.
        entity.setId(rowID);
        return rowID;
    }

    @Override
    public Long a(Attachment entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean a() {
        return true;
    }

    public List<Attachment> queryByNoteId(long noteId) {
        // Built at most once under the DAO's lock, then reused by every call.
        synchronized (this) {
            if (attachmentQuery == null) {
                k<Attachment> queryBuilder = h();
                queryBuilder.a(AttachmentDao$Properties.noteId.a( (Object)null));
                attachmentQuery = queryBuilder.a();
            }
        }
        h<Attachment> query = attachmentQuery.b();
        // The noteId fills the placeholder set when the query was built.
        query.a(0, noteId);
        return query.c();
    }

}
