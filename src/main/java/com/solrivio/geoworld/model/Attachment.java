package com.solrivio.geoworld.model;

import com.solrivio.geoworld.dao.AttachmentDao;
import com.solrivio.geoworld.dao.DaoSession;

import org.greenrobot.greendao.DaoException;

import java.io.Serializable;

/**
 * Attachment relation to data base.
 */
public class Attachment extends BaseEntity implements Serializable {

    private Long id;

    /** Not-null value. */
    private long albumId;

    private int position;

    private String name;

    private String path;

    private org.joda.time.DateTime createdAt;

    private org.joda.time.DateTime updatedAt;

    private boolean shared;

    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active entity operations. */
    private transient AttachmentDao attachmentDao;

    public Attachment() {
    }

    public Attachment(Long id, long albumId, int position, String name, String path, org.joda.time.DateTime createdAt, org.joda.time.DateTime updatedAt, boolean shared) {
        this.id = id;
        this.albumId = albumId;
        this.position = position;
        this.name = name;
        this.path = path;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.shared = shared;
    }

    /** Attaches the DAO session used to resolve relations and persist this entity. */
    public void attachSession(DaoSession session) {
        this.session = session;
        // Null clears the DAO, after which update throws.
        attachmentDao = session != null ? session.getAttachmentDao() : null;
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    // KEEP METHODS - put your custom methods here

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (attachmentDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        attachmentDao.update(this);
    }
    
    // KEEP METHODS END

    private transient long cachedAlbumId;

    /**
     * The field is transient, so it is 0 on a new object and after deserialization. No method
     * shown here keeps it in step with albumId.
     */
    public long getCachedAlbumId() {
        return cachedAlbumId;
    }

    public void setCachedAlbumId(long cachedAlbumId) {
        this.cachedAlbumId = cachedAlbumId;
    }
}
