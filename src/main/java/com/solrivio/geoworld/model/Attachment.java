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
    private long noteId;

    private int type;

    private String fileName;

    private String physicalFileName;

    private org.joda.time.DateTime createdAt;

    private org.joda.time.DateTime updatedAt;

    private boolean deleted;

    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active entity operations. */
    private transient AttachmentDao attachmentDao;

    public Attachment() {
    }

    public Attachment(Long id, long noteId, int type, String fileName, String physicalFileName, org.joda.time.DateTime createdAt, org.joda.time.DateTime updatedAt, boolean deleted) {
        this.id = id;
        this.noteId = noteId;
        this.type = type;
        this.fileName = fileName;
        this.physicalFileName = physicalFileName;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deleted = deleted;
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

    public long getNoteId() {
        return noteId;
    }

    public void setNoteId(long noteId) {
        this.noteId = noteId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPhysicalFileName() {
        return physicalFileName;
    }

    public void setPhysicalFileName(String physicalFileName) {
        this.physicalFileName = physicalFileName;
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

    private transient long cachedFileSize;

    /**
     * The field is transient, so it is 0 on a new object and after deserialization. No method
     * shown here keeps it in step with the file.
     */
    public long getCachedFileSize() {
        return cachedFileSize;
    }

    public void setCachedFileSize(long cachedFileSize) {
        this.cachedFileSize = cachedFileSize;
    }
}
