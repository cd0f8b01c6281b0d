/*
 * Holds one album row and its links to the database. attachSession stores the DAO session and
 * album DAO, which getCategory, refresh, update and delete need; without them these calls throw
 * DaoException. The category is resolved lazily and cached by key, while size and counter are
 * transient view state kept out of the database. The static helpers give the name rules that the
 * rename dialog uses: a length and character check, and a query for names already in use.
 */
package com.solrivio.geoworld.model;

import android.graphics.Point;
import android.text.TextUtils;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.dao.AlbumDao;
import com.solrivio.geoworld.dao.DaoSession;

import org.greenrobot.greendao.DaoException;

import java.io.Serializable;
import java.util.List;

public class Album extends BaseEntity implements Serializable {

    /**
     * Boxed so it can be null before the row has an id.
     */
    private Long id;

    /** Not-null value. */
    private long categoryId;

    private String name;

    private String title;
    private String description;
    private String path;

    private boolean locked;

    private org.joda.time.DateTime createdAt;

    private org.joda.time.DateTime updatedAt;

    private boolean archived;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AlbumDao albumDao;

    /**
     * Transient, like counter and the DAO fields, so Java serialization drops it and it is null
     * again afterwards.
     */
    private transient Point size;

    public Album() {
    }

    /**
     * Leaves the session unset, so an album made here cannot refresh, update or delete until
     * attachSession is called.
     */
    public Album(Long id, long categoryId, String name, String title, String description, String path, boolean locked, org.joda.time.DateTime createdAt, org.joda.time.DateTime updatedAt, boolean archived) {
        this.id = id;
        this.categoryId = categoryId;
        this.name = name;
        this.title = title;
        this.description = description;
        this.path = path;
        this.locked = locked;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.archived = archived;
    }

    /** Attaches the DAO session used to resolve relations and persist this entity. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both fields become null and persistence calls throw.
        albumDao = daoSession != null ? daoSession.getAlbumDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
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

    /** To-one relationship, resolved on first access. */
    public AlbumCategory getCategory() {
        // Reloads whenever categoryId no longer matches the cached key; for example, after
        // setCategoryId(5) with category 3 cached, the next call loads category 5.
        long __key = this.categoryId;
        if (cachedCategoryId == null || !cachedCategoryId.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the pair of cache fields is written together
            // under it. Whatever the load returns is cached for this key.
            AlbumCategory categoryNew = daoSession.getAlbumCategoryDao().load(__key);
            synchronized (this) {
                category = categoryNew;
                cachedCategoryId = __key;
            }
        }
        return category;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategories() {
        // Only clears the list under the object's lock; the next read is what queries again.
        categories = null;
    }

    // KEEP METHODS - put your custom methods here

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Overwrites this object's fields with the stored row.
        if (albumDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        albumDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (albumDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        albumDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (albumDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        albumDao.delete(this);
    }

    /**
     * Not a column; it lives in memory only and is 0 on a new or deserialized object.
     */
    private transient int counter = 0;

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    // KEEP METHODS END

    private Long cachedCategoryId;
    private AlbumCategory category;
    private List<AlbumEntry> categories;

    public static boolean isValidName(String name) {
        // Accepts 2 to 30 characters with no '%', matching the rename dialog's input range: 'ab'
        // passes, while 'a', null and 'ab%' fail.
        return !TextUtils.isEmpty(name) && name.length() >= 2 && name.length() <= 30 && !name.contains("%");
    }

    /**
     * Counts rows with exactly this name whose IS_DELETED is not 1, and any such row makes the
     * name taken. It uses the app-wide session, not this entity's own session.
     */
    public static boolean isNameTaken(String name) {
        return GeoWorldApp.getDaoSession().getAlbumDao()
                .queryBuilder()
                .where(AlbumDao.Properties.NAME.eq(name),
                        AlbumDao.Properties.IS_DELETED.notEq(1))
                .buildCount().count() != 0L;
    }

    public Point getSize() {
        return size;
    }

    public void setSize(Point size) {
        this.size = size;
    }

    /**
     * Copies only the stored columns. The session, size, counter and cached relations are not
     * carried over, so the copy is detached. The DateTime values are shared, which is harmless
     * because Joda DateTime is immutable.
     */
    public Album copy() {
        return new Album(getId(), getCategoryId(), getName(), getTitle(), getDescription(), getPath(), isLocked(), getCreatedAt(), getUpdatedAt(), isArchived());
    }
}
