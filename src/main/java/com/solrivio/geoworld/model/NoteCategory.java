/*
 * Note category entity that holds its column values, with attachDao linking it to a DaoSession and
 * resetNotes clearing its cached list of notes. Two static helpers check a proposed category name:
 * isValidName applies length and character rules without any database access, while isNameTaken
 * counts matching rows through the application-wide session rather than the instance's own. The
 * session and DAO fields are transient, so a deserialized category starts detached.
 */
package com.solrivio.geoworld.model;

import android.text.TextUtils;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.dao.DaoSession;
import com.solrivio.geoworld.dao.NoteCategoryDao;

import java.io.Serializable;
import java.util.List;

// KEEP INCLUDES -
// KEEP INCLUDES END

public class NoteCategory extends BaseEntity implements Serializable
{
	private Long id;
	private String name;
	private boolean favorite;
	private org.joda.time.DateTime createdAt;
	private org.joda.time.DateTime updatedAt;
	private boolean hidden;

	private transient DaoSession daoSession;
	private transient NoteCategoryDao categoryDao;

	private List<Note> notes;

	// KEEP FIELDS -

	// KEEP FIELDS END

	public NoteCategory()
	{
	}

	public NoteCategory(Long id, String name, boolean favorite, org.joda.time.DateTime createdAt, org.joda.time.DateTime updatedAt, boolean hidden)
	{
		this.id = id;
		this.name = name;
		this.favorite = favorite;
		this.createdAt = createdAt;
		this.updatedAt = updatedAt;
		this.hidden = hidden;
	}

	/** Attaches this entity to a DAO session. */
	public void attachDao(DaoSession daoSession)
	{
		this.daoSession = daoSession;
		// A null session leaves categoryDao null as well.
		categoryDao = daoSession != null ? daoSession.getNoteCategoryDao() : null;
	}

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public boolean isFavorite()
	{
		return favorite;
	}

	public void setFavorite(boolean favorite)
	{
		this.favorite = favorite;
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

	public boolean isHidden()
	{
		return hidden;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	/** Clears the cached list of notes. */
	public synchronized void resetNotes()
	{
		notes = null;
	}


	// KEEP METHODS -
	public static boolean isValidName(String name)
	{
		// Valid means non-null, 2 to 30 characters inclusive and free of '%'; e.g. "A" fails on
		// length, "Work" passes, "50%" fails.
		return !TextUtils.isEmpty(name) && name.length() >= 2 && name.length() <= 30 && !name.contains("%");
	}

	public static boolean isNameTaken(String name)
	{
		// Counts rows whose name equals the argument and whose isDeleted column is not 1, so rows
		// flagged deleted do not count against the name; any nonzero count means the name is
		// taken.
		long count = GeoWorldApp.getDaoSession().getNoteCategoryDao()
				.queryBuilder()
				.where(NoteCategoryDao.Properties.name.eq(name), NoteCategoryDao.Properties.isDeleted.notEq(Integer.valueOf(1)))
				.buildCount().count();

		return count != 0;
	}
	// KEEP METHODS END

}
// KEEP CLASS INITIALIZERS -

// KEEP CLASS INITIALIZERS END
