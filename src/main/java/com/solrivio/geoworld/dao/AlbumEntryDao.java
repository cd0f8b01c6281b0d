/*
 * Converts AlbumEntry objects to and from album_entries rows, and reads entries together with
 * their album and note from joined cursors. A property with ordinal n binds at statement position
 * n+1 and is read from cursor column offset+n. queryByNoteId builds one query lazily and reuses
 * it. loadAllDeepFromCursor hands each row of an entry + album + note cursor to loadCurrent, which
 * splits the row by each DAO's column count.
 */
package com.solrivio.geoworld.dao;

import android.database.Cursor;

import com.solrivio.geoworld.data.converter.TimestampConverter;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.model.Note;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps AlbumEntry objects to the album_entries table. The column order in createTable must match
 * the bind positions, both cursor readers and the ordinals in AlbumEntryDao.Properties.
 */
public class AlbumEntryDao extends AbstractDao<AlbumEntry, Long> {

    public static final String TABLENAME = "album_entries";

    /**
     * For example, noteId has ordinal 2, so it binds at position 3 and is read from cursor column
     * offset+2; changing an ordinal means changing createTable, bindValues and both readers
     * together.
     */
    public static class Properties {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property albumId = new Property(1, long.class, "albumId", false, "ALBUM_ID");
        public static final Property noteId = new Property(2, long.class, "noteId", false, "NOTE_ID");
        public static final Property group = new Property(3, String.class, "group", false, "GROUP");
        public static final Property createdAt = new Property(4, long.class, "createdAt", false, "CREATED_AT");
        public static final Property updatedAt = new Property(5, long.class, "updatedAt", false, "UPDATED_AT");
        public static final Property isDeleted = new Property(6, boolean.class, "isDeleted", false, "IS_DELETED");
    }

    /**
     * One converter per timestamp column; each turns the entity's timestamp into the long bound to
     * an INTEGER column and back.
     */
    private final TimestampConverter createdAtConverter = new TimestampConverter();
    private final TimestampConverter updatedAtConverter = new TimestampConverter();
    /**
     * Built on the first queryByNoteId call and reused afterwards; only its creation is guarded by
     * synchronizing on this DAO.
     */
    private Query<AlbumEntry> albumQuery;
    /**
     * Kept so attachEntity can hand the session to entities and loadCurrent can reach the album
     * and note DAOs.
     */
    private DaoSession daoSession;

    public AlbumEntryDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists, both the table and the index statements gain IF NOT EXISTS, so running
        // this against an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"album_entries\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 1: albumId
                "\"NOTE_ID\" INTEGER NOT NULL ," + // 2: noteId
                "\"GROUP\" TEXT," + // 3: group
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 4: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 5: updatedAt
                "\"IS_DELETED\" INTEGER NOT NULL );"); // 6: isDeleted

        // Inserting a second entry with the same album id and note id breaks this unique index, so
        // that insert fails instead of adding a duplicate pair.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_album_entries_ALBUM_ID_NOTE_ID ON album_entries" + " (\"ALBUM_ID\",\"NOTE_ID\");");

    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AlbumEntry entity) {
        // The statement is reused across entities; clearing first makes any position skipped below
        // (a null id or group) bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves position 1 NULL, so SQLite assigns the rowid, which
        // updateKeyAfterInsert then writes back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAlbumId());
        stmt.bindLong(3, entity.getNoteId());

        // Group is the only nullable text column; ordinal 3 binds at position 4 and is read back
        // from offset+3 with an isNull check.
        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(4, group);
        }
        stmt.bindLong(5, createdAtConverter.convertToDatabaseValue(entity.getCreatedAt()));
        stmt.bindLong(6, updatedAtConverter.convertToDatabaseValue(entity.getUpdatedAt()));
        // Stored as 1 or 0; both readers treat any non-zero value as true.
        stmt.bindLong(7, entity.isDeleted() ? 1L : 0L);
    }

    @Override
    protected void attachEntity(AlbumEntry entity) {
        super.attachEntity(entity);
        // Runs after the base class has tracked the entity, giving it the session so it can reach
        // related DAOs.
        entity.attachSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a joined cursor where this entity's columns don't
        // start at column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AlbumEntry readEntity(Cursor cursor, int offset) {
        // Only the id and group columns are null-checked, matching the two columns createTable
        // leaves nullable; the rest are NOT NULL.
        AlbumEntry entity = new AlbumEntry(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // albumId
                cursor.getLong(offset + 2), // noteId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // group
                createdAtConverter.convertToEntityProperty(cursor.getLong(offset + 4)), // createdAt
                updatedAtConverter.convertToEntityProperty(cursor.getLong(offset + 5)), // updatedAt
                cursor.getShort(offset + 6) != 0 // deleted
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AlbumEntry entity, int offset) {
        // Same column order as the constructor call in readEntity(Cursor, int), applied to an existing entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlbumId(cursor.getLong(offset + 1));
        entity.setNoteId(cursor.getLong(offset + 2));
        entity.setGroup(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedAt(createdAtConverter.convertToEntityProperty(cursor.getLong(offset + 4)));
        entity.setUpdatedAt(updatedAtConverter.convertToEntityProperty(cursor.getLong(offset + 5)));
        entity.setDeleted(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(AlbumEntry entity, long rowId) {
        // The rowid SQLite assigned becomes the entity's id, so later updates and deletes by key
        // reach this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlbumEntry entity) {
        // A null entity yields a null key rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    /** greenDAO 3 binds through this overload when the raw database is Android's own SQLite. */
    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, AlbumEntry entity) {
        // Wraps the platform statement so both bind paths share the single binding routine above.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected boolean hasKey(AlbumEntry entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows update calls on these entities.
        return true;
    }

    public List<AlbumEntry> queryByNoteId(long noteId) {
        synchronized (this) {
            if (albumQuery == null) {
                QueryBuilder<AlbumEntry> queryBuilder = queryBuilder();
                // The null is a placeholder; the real note id is set as parameter 0 on each call.
                queryBuilder.where(Properties.noteId.eq((Object)null));
                albumQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own Query instance, so setParameter on one
        // thread doesn't change another thread's query.
        Query<AlbumEntry> query = albumQuery.forCurrentThread();
        query.setParameter(0, noteId);
        // Returns every entry with that note id, including rows whose IS_DELETED flag is set,
        // since the query filters on note id alone.
        return query.list();
    }

    protected AlbumEntry loadCurrent(Cursor cursor, boolean lock) {
        // Reads the entry from the first columns; lock is passed on to decide whether the identity
        // scope is locked for this read.
        AlbumEntry entity = loadCurrent(cursor, 0, lock);

        // album columns follow the entry's own columns
        int offset = getAllColumns().length;
        // For example, with this DAO's seven columns the album is read from column 7 on; when
        // loadCurrentOther returns null the entity's album is left as it was.
        Album album = loadCurrentOther(daoSession.getAlbumDao(), cursor, offset);
        if (album != null) {
            entity.setAlbum(album);
        }

        // note columns follow the album columns
        offset += daoSession.getAlbumDao().getAllColumns().length;
        // Same pattern as the album: a null result leaves the entity's note unchanged.
        Note note = loadCurrentOther(daoSession.getNoteDao(), cursor, offset);
        if (note != null) {
            entity.setNote(note);
        }

        return entity;
    }

    /**
     * Loads every row of a joined entry + album + note cursor; the caller closes the cursor. Named
     * apart from AbstractDao.loadAllAndCloseCursor, which greenDAO's own queries use on cursors
     * holding the entry columns alone.
     */
    public List<AlbumEntry> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes both the result list and the identity scope reservation.
        final int count = cursor.getCount();
        final List<AlbumEntry> list = new ArrayList<>(count);
        // An empty cursor returns an empty list without ever locking the identity scope.
        boolean hasRows = cursor.moveToFirst();
        if(hasRows) {
            if(this.identityScope != null) {
                // The scope is locked once for the whole loop, which is why each row is loaded
                // with lock false; reserveRoom prepares it for count entries.
                this.identityScope.lock();
                this.identityScope.reserveRoom(count);
            }

            try {
                do {
                    list.add(loadCurrent(cursor, false));
                }

                while(cursor.moveToNext());
            } finally {
                // Unlocks in finally so a row that fails to read doesn't leave the identity scope
                // locked.
                if(this.identityScope != null) {
                    this.identityScope.unlock();
                }

            }
        }
        return list;
    }

}
