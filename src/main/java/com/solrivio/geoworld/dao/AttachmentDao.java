/*
 * Converts Attachment objects to and from attachments rows, each linked to a note by its note id
 * and holding a type, two file names, two timestamps and a deleted flag. A property with ordinal n
 * binds at statement position n+1 and is read from cursor column offset+n. Both bindValues
 * overloads end in the same routine. queryByNoteId builds a single query lazily, and each call
 * runs a per-thread copy with its own note id.
 */
package com.solrivio.geoworld.dao;

import android.database.Cursor;

import com.solrivio.geoworld.data.converter.TimestampConverter;
import com.solrivio.geoworld.model.Attachment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Maps Attachment objects to the attachments table. Column order must match bind positions, cursor
 * offsets and AttachmentDao.Properties.
 */
public class AttachmentDao  extends AbstractDao<Attachment, Long> {

    public static final String TABLENAME = "attachments";

    /**
     * Properties of entity {@link com.solrivio.geoworld.model.Attachment}.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * For example, fileName has ordinal 3, binds at position 4 and is read from offset+3;
         * changing one ordinal means changing createTable, bindValues and both readers in step.
         */
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property noteId = new Property(1, long.class, "noteId", false, "NOTE_ID");
        public static final Property type = new Property(2, int.class, "type", false, "TYPE");
        public static final Property fileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public static final Property physicalFileName = new Property(4, String.class, "physicalFileName", false, "PHYSICAL_FILE_NAME");
        public static final Property createdAt = new Property(5, long.class, "createdAt", false, "CREATED_AT");
        public static final Property updatedAt = new Property(6, long.class, "updatedAt", false, "UPDATED_AT");
        public static final Property isDeleted = new Property(7, boolean.class, "isDeleted", false, "IS_DELETED");
    }

    /**
     * Separate converters for the two timestamp columns, each mapping the entity's timestamp to a
     * long and back.
     */
    private final TimestampConverter createdAtConverter = new TimestampConverter();
    private final TimestampConverter updatedAtConverter = new TimestampConverter();

    /**
     * Built on the first queryByNoteId call and kept for later calls.
     */
    private Query<Attachment> attachmentQuery;

    /**
     * Kept so attachEntity can give each tracked attachment the session.
     */
    private DaoSession daoSession;

    public AttachmentDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so an existing
        // table is left alone instead of causing an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column but _id is NOT NULL, so an attachment must supply its note id, type, both
        // file names, both timestamps and the flag on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"attachments\" (" +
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
    protected void bindValues(DatabaseStatement stmt, Attachment entity) {
        // Clearing first means a null id is bound as NULL rather than keeping the id of the entity
        // last bound with this statement.
        stmt.clearBindings();

        Long uid = entity.getId();
        // Without an id, position 1 stays NULL and SQLite picks the rowid, which
        // updateKeyAfterInsert copies into the entity.
        if (uid != null) {
            stmt.bindLong(1, uid);
        }
        stmt.bindLong(2, entity.getNoteId());
        stmt.bindLong(3, entity.getType());
        // Neither file name is null-checked here, so both must be set before insert or update,
        // matching their NOT NULL columns.
        stmt.bindString(4, entity.getFileName());
        stmt.bindString(5, entity.getPhysicalFileName());
        stmt.bindLong(6, createdAtConverter.convertToDatabaseValue(entity.getCreatedAt()));
        stmt.bindLong(7, updatedAtConverter.convertToDatabaseValue(entity.getUpdatedAt()));
        // Stored as 1 or 0; both readers treat any non-zero value as deleted.
        stmt.bindLong(8, entity.isDeleted() ? 1L : 0L);
    }

    @Override
    protected void attachEntity(Attachment entity) {
        super.attachEntity(entity);
        // Runs after the base class has tracked the entity, so the attachment gets the session
        // from then on.
        entity.attachSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read when these columns follow another entity's columns in
        // the cursor.
        return cursor.isNull(offset+0) ? null : cursor.getLong(offset+0);
    }

    @Override
    public Attachment readEntity(Cursor cursor, int offset) {
        // Only the id column is null-checked because every other column is NOT NULL; the type
        // column is read with getInt to match its int property.
        Attachment entity = new Attachment(
                cursor.isNull(offset+0) ? null : cursor.getLong(offset+0), //id
                cursor.getLong(offset+1), //note id
                cursor.getInt(offset+2), //type
                cursor.getString(offset+3), //file name
                cursor.getString(offset+4), //physical file name
                createdAtConverter.convertToEntityProperty(cursor.getLong(offset+5)),
                updatedAtConverter.convertToEntityProperty(cursor.getLong(offset+6)),
                cursor.getShort(offset+7) != 0 // isDeleted
        );

        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Attachment entity, int offset) {
        // Same column order as the constructor call in readEntity(Cursor, int).
        entity.setId(cursor.isNull(offset+0) ? null : cursor.getLong(offset+0));
        entity.setNoteId(cursor.getLong(offset+1));
        entity.setType(cursor.getInt(offset+2));
        entity.setFileName(cursor.getString(offset+3));
        entity.setPhysicalFileName(cursor.getString(offset+4));
        entity.setCreatedAt(createdAtConverter.convertToEntityProperty(cursor.getLong(offset+5)));
        entity.setUpdatedAt(updatedAtConverter.convertToEntityProperty(cursor.getLong(offset+6)));
        entity.setDeleted(cursor.getShort(offset+7) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(Attachment entity, long rowID) {
        // Stores SQLite's rowid as the id so later updates and deletes by key find the row.
        entity.setId(rowID);
        return rowID;
    }

    @Override
    public Long getKey(Attachment entity) {
        // A null entity yields a null key rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    /** greenDAO 3 binds through this overload when the raw database is Android's own SQLite. */
    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, Attachment entity) {
        // Wraps the platform statement so the binding rules live in one place.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected boolean hasKey(Attachment entity) {
        // An attachment without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows update calls on these entities.
        return true;
    }

    public List<Attachment> queryByNoteId(long noteId) {
        // Synchronizing only the lazy build stops two threads from both creating and assigning the
        // query.
        synchronized (this) {
            if (attachmentQuery == null) {
                QueryBuilder<Attachment> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, replaced by the note id on each call.
                queryBuilder.where(Properties.noteId.eq( (Object)null));
                attachmentQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own copy, so setting the parameter here
        // doesn't affect other threads.
        Query<Attachment> query = attachmentQuery.forCurrentThread();
        query.setParameter(0, noteId);
        // Returns every attachment of the note, deleted ones included, since only the note id is
        // filtered.
        return query.list();
    }

}
