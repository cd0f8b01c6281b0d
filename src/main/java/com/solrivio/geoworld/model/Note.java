/*
 * Note entity that holds a note's column values and, once attachDao has linked it to a DaoSession,
 * lazily loads its category, attachments, comments and tags through that session and writes or
 * deletes its own row. The relation getters, update and delete throw DaoException while no session
 * or DAO is attached, so attachDao must run before them. The category cache is keyed on
 * categoryId, while each to-many list is kept after its first query. The session, DAO and location
 * fields are transient, so a deserialized Note starts detached.
 */
package com.solrivio.geoworld.model;

import android.graphics.Point;

import com.solrivio.geoworld.dao.DaoSession;
import com.solrivio.geoworld.dao.NoteDao;

import org.greenrobot.greendao.DaoException;

import java.io.Serializable;
import java.util.List;

// KEEP INCLUDES START
// KEEP INCLUDES END

public class Note extends BaseEntity implements Serializable
{
	private Long id;
	private Long sourceId;
	private Long categoryId;
	private String title;
	private String body;
	private Integer priority;
	private String colour;
	private String address;
	private String summary;
	private boolean pinned;
	private org.joda.time.DateTime createdAt;
	private org.joda.time.DateTime updatedAt;
	private boolean archived;

	/**
	 * Transient, so these are not serialized: after deserialization both are null and every
	 * relation getter, update and delete throws until attachDao is called again.
	 */
	private transient DaoSession daoSession;
	private transient NoteDao noteDao;

	private NoteCategory category;
	/**
	 * Key of the category last loaded; getCategory compares it with categoryId to decide whether
	 * the cached category is stale.
	 */
	private Long cachedCategoryId;

	private List<AlbumEntry> attachments;
	private List<Attachment> comments;
	private List<NoteTag> tags;

	// KEEP FIELDS START
	private transient Point location;
	// KEEP FIELDS END

	public Note()
	{
	}

	public Note(Long id, Long sourceId, Long categoryId, String title, String body, Integer priority, String colour, String address, String summary, boolean pinned, org.joda.time.DateTime createdAt, org.joda.time.DateTime updatedAt, boolean archived)
	{
		this.id = id;
		this.sourceId = sourceId;
		this.categoryId = categoryId;
		this.title = title;
		this.body = body;
		this.priority = priority;
		this.colour = colour;
		this.address = address;
		this.summary = summary;
		this.pinned = pinned;
		this.createdAt = createdAt;
		this.updatedAt = updatedAt;
		this.archived = archived;
	}

	/** Attaches this entity to a DAO session. */
	public void attachDao(DaoSession daoSession)
	{
		this.daoSession = daoSession;
		// Passing null detaches the entity: both fields become null, so update, delete and every
		// relation getter will throw DaoException.
		noteDao = daoSession != null ? daoSession.getNoteDao() : null;
	}

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Long getSourceId()
	{
		return sourceId;
	}

	public void setSourceId(Long sourceId)
	{
		this.sourceId = sourceId;
	}

	public Long getCategoryId()
	{
		return categoryId;
	}

	public void setCategoryId(Long categoryId)
	{
		this.categoryId = categoryId;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getBody()
	{
		return body;
	}

	public void setBody(String body)
	{
		this.body = body;
	}

	public void setPriority(Integer priority)
	{
		this.priority = priority;
	}

	public Integer getPriority()
	{
		return priority;
	}

	public String getColour()
	{
		return colour;
	}

	public void setColour(String colour)
	{
		this.colour = colour;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getSummary()
	{
		return summary;
	}

	public void setSummary(String summary)
	{
		this.summary = summary;
	}

	public boolean isPinned()
	{
		return pinned;
	}

	public void setPinned(boolean pinned)
	{
		this.pinned = pinned;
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

	public boolean isArchived()
	{
		return archived;
	}

	public void setArchived(boolean archived)
	{
		this.archived = archived;
	}

	/** To-one relationship, resolved on first access. */
	public NoteCategory getCategory()
	{
		Long __key = this.categoryId;
		// Reloads when nothing is cached yet or categoryId changed since the last load; e.g.
		// cached key 5 and setCategoryId(7) make the next call query for 7, and a further call
		// with 7 returns the cached object.
		if (cachedCategoryId == null || !cachedCategoryId.equals(__key))
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			// The load runs outside the lock, so two threads may both query; only the two
			// assignments below are locked, so category and cachedCategoryId always change
			// together.
			NoteCategory categoryNew = daoSession.getNoteCategoryDao().load(__key);
			synchronized (this)
			{
				category = categoryNew;
				cachedCategoryId = __key;
			}
		}
		return category;
	}

	public void setCategory(NoteCategory category)
	{
		synchronized (this)
		{
			this.category = category;
			// Keeps categoryId and the cache key in step with the given object, so the next
			// getCategory returns it without a query; a null category sets both ids to null.
			categoryId = category == null ? null : category.getId();
			cachedCategoryId = categoryId;
		}
	}

	/** To-many relationship, resolved on first access (and after reset). */
	public List<AlbumEntry> getAttachments()
	{
		if (attachments == null)
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			// Queries outside the lock; the re-check below keeps whichever list was stored first
			// and discards a result fetched concurrently by another thread.
			List<AlbumEntry> attachmentsNew = daoSession.getAlbumEntryDao().queryByNoteId(id);
			synchronized (this)
			{
				if (attachments == null)
				{
					attachments = attachmentsNew;
				}
			}
		}
		return attachments;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetAttachments()
	{
		// Only clears the cache; the next getAttachments call queries by this note's id again.
		attachments = null;
	}

	/** To-many relationship, resolved on first access. */
	public List<Attachment> getComments()
	{
		if (comments == null)
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			// Same pattern as getAttachments: query without the lock, then store the result only
			// if no other thread stored a list first.
			List<Attachment> commentsNew = daoSession.getAttachmentDao().queryByNoteId(id);
			synchronized (this)
			{
				if (comments == null)
				{
					comments = commentsNew;
				}
			}
		}
		return comments;
	}

	/** To-many relationship, resolved on first access (and after reset). */
	public List<NoteTag> getTags()
	{
		if (tags == null)
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			// Tags are fetched through loadByNoteId for this note's id and the list is kept until
			// resetTags clears it.
			List<NoteTag> tagsNew = daoSession.getNoteTagDao().loadByNoteId(id);
			synchronized (this)
			{
				if (tags == null)
				{
					tags = tagsNew;
				}
			}
		}
		return tags;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetTags()
	{
		tags = null;
	}

	/** Writes this entity's values to its row. Entity must be attached to a DAO context. */
	public void update()
	{
		// noteDao is non-null only after attachDao was given a non-null session.
		if (noteDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		noteDao.update(this);
	}

	/** Deletes this entity's row. Entity must be attached to a DAO context. */
	public void delete()
	{
		if (noteDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		noteDao.delete(this);
	}


	/**
	 * Returns the transient location, which is not serialized with the note.
	 */
	public Point getLocation()
	{
		return location;
	}

	// KEEP METHODS START
	public Note copy()
	{
		// Copies only the column values that the constructor takes; the copy has no session, no
		// cached relations and no location, so it needs attachDao before relation getters, update
		// or delete.
		return new Note(id, sourceId, categoryId, title, body, priority, colour, address, summary, pinned, createdAt, updatedAt, archived);
	}
	// KEEP METHODS END
}
// KEEP CLASS INITIALIZERS START
// KEEP CLASS INITIALIZERS END
