/*
 * Link entity that joins one note to one tag by their ids, with timestamps and a deleted flag.
 * After attachDao supplies a DaoSession, getNote and getTag load and cache the referenced Note and
 * Tag, reloading whenever the stored id no longer matches the cached key, and update passes this
 * row to the NoteTagDao. Without an attached session those calls throw DaoException.
 */
package com.solrivio.geoworld.model;

import com.solrivio.geoworld.dao.DaoSession;
import com.solrivio.geoworld.dao.NoteTagDao;

import org.greenrobot.greendao.DaoException;

import java.io.Serializable;

// KEEP INCLUDES -
// KEEP INCLUDES END

public class NoteTag extends BaseEntity implements Serializable
{
	private Long id;
	/**
	 * Primitive ids, so they are never null: a NoteTag built with the no-argument constructor
	 * refers to id 0 until a setter changes it.
	 */
	private long noteId;
	private long tagId;
	private org.joda.time.DateTime createdAt;
	private org.joda.time.DateTime updatedAt;
	private boolean deleted;

	private transient DaoSession daoSession;
	private transient NoteTagDao tagDao;

	private Note note;
	/**
	 * Cache keys for the loaded note and tag; null means nothing has been loaded yet, so the first
	 * getter call always queries.
	 */
	private Long cachedNoteId;
	private Tag tag;
	private Long cachedTagId;

	// KEEP FIELDS -

	// KEEP FIELDS END

	public NoteTag()
	{
	}

	public NoteTag(Long id, long noteId, long tagId, org.joda.time.DateTime createdAt, org.joda.time.DateTime updatedAt, boolean deleted)
	{
		this.id = id;
		this.noteId = noteId;
		this.tagId = tagId;
		this.createdAt = createdAt;
		this.updatedAt = updatedAt;
		this.deleted = deleted;
	}

	/** Attaches this entity to a DAO session. */
	public void attachDao(DaoSession daoSession)
	{
		this.daoSession = daoSession;
		tagDao = daoSession != null ? daoSession.getNoteTagDao() : null;
	}

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public long getNoteId()
	{
		return noteId;
	}

	public void setNoteId(long noteId)
	{
		this.noteId = noteId;
	}

	public long getTagId()
	{
		return tagId;
	}

	public void setTagId(long tagId)
	{
		this.tagId = tagId;
	}

	public org.joda.time.DateTime getCreatedAt()
	{
		return createdAt;
	}

	public void setCreatedAt(org.joda.time.DateTime createdAt)
	{
		this.createdAt = createdAt;
	}

	public org.joda.time.DateTime getUpdatedAt()
	{
		return updatedAt;
	}

	public void setUpdatedAt(org.joda.time.DateTime updatedAt)
	{
		this.updatedAt = updatedAt;
	}

	public boolean isDeleted()
	{
		return deleted;
	}

	public void setDeleted(boolean deleted)
	{
		this.deleted = deleted;
	}

	/** To-one relationship, resolved on first access. */
	public Note getNote()
	{
		long __key = this.noteId;
		// The long key is boxed for the comparison; e.g. with note 3 cached, setNoteId(4) makes
		// the next call load note 4 and store 4 as the new cache key.
		if (cachedNoteId == null || !cachedNoteId.equals(__key))
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			// Loaded outside the lock; the lock only keeps note and cachedNoteId assigned
			// together.
			Note noteNew = daoSession.getNoteDao().load(__key);
			synchronized (this)
			{
				note = noteNew;
				cachedNoteId = __key;
			}
		}
		return note;
	}

	/** To-one relationship, resolved on first access. */
	public Tag getTag()
	{
		long __key = this.tagId;
		// Same staleness test as getNote, keyed on tagId and cachedTagId.
		if (cachedTagId == null || !cachedTagId.equals(__key))
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			Tag tagNew = daoSession.getTagDao().load(__key);
			synchronized (this)
			{
				tag = tagNew;
				cachedTagId = __key;
			}
		}
		return tag;
	}

	/** Passes this entity to the DAO's update(). Entity must be attached to a DAO context. */
	public void update()
	{
		// tagDao is non-null only after attachDao was given a non-null session.
		if (tagDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		tagDao.update(this);
	}

	// KEEP METHODS -

	// KEEP METHODS END

}
// KEEP CLASS INITIALIZERS -

// KEEP CLASS INITIALIZERS END
