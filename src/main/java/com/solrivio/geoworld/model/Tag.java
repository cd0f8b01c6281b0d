/*
 * Holds one tag row: its id, name, creation and update times and a deleted flag. Values are stored
 * as given, with no checks. attachSession links it to a DAO session and caches that session's
 * TagDao. Both links are transient, so they are lost on serialization and must be attached again.
 */
package com.solrivio.geoworld.model;

import com.solrivio.geoworld.dao.DaoSession;
import com.solrivio.geoworld.dao.TagDao;

import java.io.Serializable;

/**
 * Entity mapped to table "tags": a named label that notes are linked to through NoteTag.
 */
public class Tag extends BaseEntity implements Serializable {

    /**
     * Null until set, for example a tag built with the no-argument constructor.
     */
    private Long id;

    /** Not-null value. */
    private String name;

    private org.joda.time.DateTime createdAt;

    private org.joda.time.DateTime updatedAt;

    /**
     * Only a stored flag; changing it deletes nothing.
     */
    private boolean deleted;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TagDao tagDao;

    public Tag() {
    }

    /**
     * The name is stored without a null check, even though the column is documented as not-null.
     */
    public Tag(Long id, String name, org.joda.time.DateTime createdAt, org.joda.time.DateTime updatedAt, boolean deleted) {
        this.id = id;
        this.name = name;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deleted = deleted;
    }

    /** Attaches the DAO session used to resolve relations and persist this entity. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears tagDao too, leaving the tag detached.
        tagDao = daoSession != null ? daoSession.getTagDao() : null;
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
}
