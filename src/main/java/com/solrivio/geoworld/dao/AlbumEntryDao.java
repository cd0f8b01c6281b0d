package com.solrivio.geoworld.dao;

import android.database.Cursor;

import com.solrivio.geoworld.data.converter.TimestampConverter;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.model.Note;

import de.greenrobot.dao.a_2;
import de.greenrobot.dao.b.b_2;
import de.greenrobot.dao.e.h;
import de.greenrobot.dao.e.k;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps AlbumEntry objects to the album_entries table. The column order in createTable must match
 * the bind positions, both cursor readers and the ordinals in AlbumEntryDao$Properties.
 */
public class AlbumEntryDao extends a_2<AlbumEntry, Long> {

    public static final String TABLENAME = "album_entries";

    private final TimestampConverter createdAtConverter = new TimestampConverter();
    private final TimestampConverter updatedAtConverter = new TimestampConverter();
    private h<AlbumEntry> albumQuery;
    private DaoSession daoSession;

    public AlbumEntryDao(de.greenrobot.dao.d.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(de.greenrobot.dao.b.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.a("CREATE TABLE " + constraint + "\"album_entries\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 1: albumId
                "\"NOTE_ID\" INTEGER NOT NULL ," + // 2: noteId
                "\"GROUP\" TEXT," + // 3: group
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 4: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 5: updatedAt
                "\"IS_DELETED\" INTEGER NOT NULL );"); // 6: isDeleted

        // Allows only one row per album and note pair, so inserting a second entry with the same
        // ALBUM_ID and NOTE_ID fails.
        db.a("CREATE UNIQUE INDEX " + constraint + "IDX_album_entries_ALBUM_ID_NOTE_ID ON album_entries" + " (\"ALBUM_ID\",\"NOTE_ID\");");

    }

    @Override
    protected void a(b_2 stmt, AlbumEntry entity) {
        stmt.c();

        Long id = entity.getId();
        // Bind positions run one ahead of the createTable column numbers: id is column 0 but
        // position 1. A null id is not bound.
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.getAlbumId());
        stmt.a(3, entity.getNoteId());

        String group = entity.getGroup();
        // GROUP is the only nullable column besides _id, so a null group is skipped instead of
        // bound.
        if (group != null) {
            stmt.a(4, group);
        }
        stmt.a(5, createdAtConverter.a(entity.getCreatedAt()));
        stmt.a(6, updatedAtConverter.a(entity.getUpdatedAt()));
        // Stored as 1 or 0. The readers treat any nonzero value as deleted.
        stmt.a(7, entity.isDeleted() ? 1L : 0L);
    }

    @Override
    protected void b(AlbumEntry entity) {
        super.b(entity);
        // Every entity passed through here gets this DAO's session.
        entity.setDaoSession(daoSession);
    }

    @Override
    public Long c(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AlbumEntry d(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+6 in createTable order. With offset 7, for example, id
        // comes from column 7 and isDeleted from column 13.
        AlbumEntry entity = new AlbumEntry(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // albumId
                cursor.getLong(offset + 2), // noteId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // group
                createdAtConverter.a(cursor.getLong(offset + 4)), // createdAt
                updatedAtConverter.a(cursor.getLong(offset + 5)), // updatedAt
                cursor.getShort(offset + 6) != 0 // deleted
        );
        return entity;
    }

    @Override
    public void a(Cursor cursor, AlbumEntry entity, int offset) {
        // Same column order as the constructor call in d, applied to an existing entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlbumId(cursor.getLong(offset + 1));
        entity.setNoteId(cursor.getLong(offset + 2));
        entity.setGroup(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedAt(createdAtConverter.a(cursor.getLong(offset + 4)));
        entity.setUpdatedAt(updatedAtConverter.a(cursor.getLong(offset + 5)));
        entity.setDeleted(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected Long a(AlbumEntry entity, long rowId) {
        // The row id becomes both the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long a(AlbumEntry entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean a() {
        return true;
    }

    public List<AlbumEntry> queryByNoteId(long noteId) {
        // The query is built at most once and reused. The null check and assignment sit inside the
        // lock, so concurrent callers cannot both build it.
        synchronized (this) {
            if (albumQuery == null) {
                k<AlbumEntry> queryBuilder = h();
                // The null is only a placeholder for the noteId parameter, which is set at index 0
                // on each call.
                queryBuilder.a(AlbumEntryDao$Properties.noteId.a((Object)null));
                albumQuery = queryBuilder.a();
            }
        }
        h<AlbumEntry> query = albumQuery.b();
        query.a(0, noteId);
        return query.c();
    }

    protected AlbumEntry loadCurrent(Cursor cursor, boolean lock) {
        // Each cursor row holds the entry columns, then the album columns, then the note columns.
        // The offsets below depend on that layout.
        AlbumEntry entity = a(cursor, 0, lock);

        // album columns follow the entry's own columns
        int offset = f().length;
        Album album = a(daoSession.getAlbumDao(), cursor, offset);
        // A missing album leaves whatever album the entity already had.
        if (album != null) {
            entity.setAlbum(album);
        }

        // note columns follow the album columns
        offset += daoSession.getAlbumDao().f().length;
        Note note = a(daoSession.getNoteDao(), cursor, offset);
        if (note != null) {
            entity.setNote(note);
        }

        return entity;
    }

    public List<AlbumEntry> loadAllAndCloseCursor(Cursor cursor) {
        // The list is presized to the row count; an empty cursor returns an empty list.
        final int count = cursor.getCount();
        final List<AlbumEntry> list = new ArrayList<>(count);
        boolean hasRows = cursor.moveToFirst();
        if(hasRows) {
            if(this.c != null) {
                this.c.a();
                this.c.a(count);
            }

            try {
                do {
                    list.add(loadCurrent(cursor, false));
                }

                while(cursor.moveToNext());
            } finally {
                // Runs even when loadCurrent throws partway through the rows.
                if(this.c != null) {
                    this.c.b();
                }

            }
        }
        return list;
    }

}
