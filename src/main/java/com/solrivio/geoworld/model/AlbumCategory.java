/*
 * Holds one album category row with its name, pinned and archived flags, and timestamps.
 * attachSession stores the DAO session and category DAO for later database use. The static helpers
 * apply the same name rules as albums: 2 to 30 characters without '%', and no other non-deleted
 * category with the same name.
 */
package com.solrivio.geoworld.model;

import android.text.TextUtils;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.dao.AlbumCategoryDao;
import com.solrivio.geoworld.dao.DaoSession;

import java.io.Serializable;
import java.util.List;

public class AlbumCategory extends BaseEntity implements Serializable {

    private Long id;

    private String name;

    private boolean pinned;

    private org.joda.time.DateTime createdAt;

    private org.joda.time.DateTime updatedAt;

    private boolean archived;

    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active entity operations. */
    private transient AlbumCategoryDao categoryDao;

    public AlbumCategory() {
    }

    /**
     * Sets the stored columns only; the session stays unset until attachSession is called.
     */
    public AlbumCategory(Long id, String name, boolean pinned, org.joda.time.DateTime createdAt, org.joda.time.DateTime updatedAt, boolean archived) {
        this.id = id;
        this.name = name;
        this.pinned = pinned;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.archived = archived;
    }

    /** Attaches the DAO session used to resolve relations and persist this entity. */
    public void attachSession(DaoSession session) {
        this.session = session;
        // Passing null detaches the entity by clearing both fields.
        categoryDao = session != null ? session.getAlbumCategoryDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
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

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAlbums() {
        // Clears the cached list under the object's lock so the next read queries again.
        albums = null;
    }

    // KEEP METHODS - put your custom methods here

    // KEEP METHODS END

    private List<Album> albums;

    public static boolean isValidName(String name) {
        // For example, 'Work' passes, while 'W', an empty string, null and 'W%k' fail.
        return !TextUtils.isEmpty(name) && name.length() >= 2 && name.length() <= 30 && !name.contains("%");
    }

    public static boolean isNameTaken(String name) {
        // Uses the app-wide session. A row whose IS_DELETED is 1 does not count, so a deleted
        // category's name can be reused.
        return GeoWorldApp.getDaoSession().getAlbumCategoryDao()
                .queryBuilder()
                .where(AlbumCategoryDao.Properties.NAME.eq(name),
                        AlbumCategoryDao.Properties.IS_DELETED.notEq(1))
                .buildCount().count() != 0L;
    }
}
