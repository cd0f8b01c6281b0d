/*
 * Links one album to one note as a row with an optional group, timestamps and a deleted flag. The
 * album and note are resolved lazily through the attached DAO session and cached by key, and the
 * object setters keep the id and the cache in step. refresh, update and delete go through the
 * entry DAO stored by attachSession, and throw DaoException while the entity is detached.
 */
package com.solrivio.geoworld.model;

import com.solrivio.geoworld.dao.AlbumEntryDao;
import com.solrivio.geoworld.dao.DaoSession;

import org.greenrobot.greendao.DaoException;

import java.io.Serializable;

/**
 * Relation between Album and Note.
 **/
public class AlbumEntry extends BaseEntity implements Serializable {

    private Long id;

    /** Not-null value. */
    private long albumId;

    /** Not-null value. */
    private long noteId;

    private String group;

    private org.joda.time.DateTime createdAt;

    private org.joda.time.DateTime updatedAt;

    private boolean deleted;

    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active entity operations. */
    private transient AlbumEntryDao entryDao;

    public AlbumEntry() {
    }

    /**
     * Leaves the session and caches empty, so the first getAlbum or getNote needs a session
     * attached.
     */
    public AlbumEntry(Long id, long albumId, long noteId, String group, org.joda.time.DateTime createdAt, org.joda.time.DateTime updatedAt, boolean deleted) {
        this.id = id;
        this.albumId = albumId;
        this.noteId = noteId;
        this.group = group;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deleted = deleted;
    }

    /** Attaches the DAO session used to resolve relations and persist this entity. */
    public void attachSession(DaoSession session) {
        this.session = session;
        // Passing null detaches the entity; relation loads and persistence calls then throw.
        entryDao = session != null ? session.getAlbumEntryDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getNoteId() {
        return noteId;
    }

    public void setNoteId(long noteId) {
        this.noteId = noteId;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public org.joda.time.DateTime getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(org.joda.time.DateTime createdAt) {
        this.createdAt = createdAt;
    }

    public org.joda.time.DateTime getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(org.joda.time.DateTime updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /** To-one relationship, resolved on first access. */
    public Album getAlbum() {
        // Compares the current albumId with the cached key, so a changed id forces a reload; for
        // example, setAlbumId(9) after album 7 was cached loads album 9 on the next call.
        long __key = this.albumId;
        if (cachedAlbumId == null || !cachedAlbumId.equals(__key)) {
            final DaoSession session = this.session;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the object and its key are written together
            // under it. Whatever the load returns is cached, so later calls with the same id do
            // not query again.
            Album albumNew = session.getAlbumDao().load(__key);
            synchronized (this) {
                album = albumNew;
                cachedAlbumId = __key;
            }
        }
        return album;
    }

    public void setAlbum(Album album) {
        // albumId is a non-null column, so clearing the relation is refused.
        if (album == null) {
            throw new DaoException("To-one property 'albumId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.album = album;
            // Unboxes the album's id, so an album with a null id throws NullPointerException here.
            albumId = album.getId();
            // Priming the cache lets getAlbum return this object without a database load until
            // albumId changes.
            cachedAlbumId = albumId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Note getNote() {
        long __key = this.noteId;
        // Uses the same key check as getAlbum, with noteId.
        if (cachedNoteId == null || !cachedNoteId.equals(__key)) {
            final DaoSession session = this.session;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Note noteNew = session.getNoteDao().load(__key);
            synchronized (this) {
                note = noteNew;
                cachedNoteId = __key;
            }
        }
        return note;
    }

    public void setNote(Note note) {
        // noteId is a non-null column, so a null note is refused.
        if (note == null) {
            throw new DaoException("To-one property 'noteId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.note = note;
            // Unboxes the note's id, so a note with a null id throws NullPointerException here.
            noteId = note.getId();
            // Priming the cache lets getNote return this object without a database load until
            // noteId changes.
            cachedNoteId = noteId;
        }
    }

    // KEEP METHODS - put your custom methods here

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (entryDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites this entry's fields with the stored row.
        entryDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (entryDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        entryDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (entryDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        entryDao.delete(this);
    }

    // KEEP METHODS END

    private Long cachedAlbumId;
    private Album album;
    private Long cachedNoteId;
    private Note note;
}
