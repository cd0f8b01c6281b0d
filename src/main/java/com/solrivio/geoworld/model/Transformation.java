/*
 * Holds one transformation row linking a geoms row, an optional note and a batch label to a stored
 * geometry and nullable source and target SRIDs, with timestamps and a deleted flag. Every value
 * is stored as given, with no checks. attachSession ties the entity to a session and caches the
 * session's TransformationDao. Both links are transient and must be attached again after
 * deserialization.
 */
package com.solrivio.geoworld.model;

import com.solrivio.geoworld.dao.DaoSession;
import com.solrivio.geoworld.dao.TransformationDao;

import java.io.Serializable;

/**
 * Entity mapped to table "transformations": one transformed point (stored as an XYZ geometry) with
 * the geoms row, note and batch it belongs to and its source and target SRIDs.
 */
public class Transformation extends BaseEntity implements Serializable {

    private Long id;

    /** Not-null value. */
    private long geomId;

    /**
     * A Long, so a transformation may have no note.
     */
    private Long noteId;

    /**
     * A free-form label stored as given, with no format enforced here.
     */
    private String batch;

    /** Not-null value. */
    private com.vividsolutions.jts.geom.Geometry geometry;

    /**
     * Both SRIDs are nullable Integers, and nothing here compares them with the geometry's own
     * SRID.
     */
    private Integer sourceSRID;

    private Integer targetSRID;

    private org.joda.time.DateTime createdAt;

    private org.joda.time.DateTime updatedAt;

    private boolean deleted;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TransformationDao transformationDao;

    public Transformation() {
    }

    /**
     * Stores every argument without validation, so a null geometry is accepted despite the
     * not-null note on the field.
     */
    public Transformation(Long id, long geomId, Long noteId, String batch, com.vividsolutions.jts.geom.Geometry geometry, Integer sourceSRID, Integer targetSRID,
            org.joda.time.DateTime createdAt, org.joda.time.DateTime updatedAt, boolean deleted) {
        this.id = id;
        this.geomId = geomId;
        this.noteId = noteId;
        this.batch = batch;
        this.geometry = geometry;
        this.sourceSRID = sourceSRID;
        this.targetSRID = targetSRID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deleted = deleted;
    }

    /** Attaches the DAO session used to resolve relations and persist this entity. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity by clearing the cached DAO as well as the session.
        transformationDao = daoSession != null ? daoSession.getTransformationDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGeomId() {
        return geomId;
    }

    public void setGeomId(long geomId) {
        this.geomId = geomId;
    }

    public Long getNoteId() {
        return noteId;
    }

    public void setNoteId(Long noteId) {
        this.noteId = noteId;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public com.vividsolutions.jts.geom.Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(com.vividsolutions.jts.geom.Geometry geometry) {
        this.geometry = geometry;
    }

    public Integer getSourceSRID() {
        return sourceSRID;
    }

    public void setSourceSRID(Integer sourceSRID) {
        this.sourceSRID = sourceSRID;
    }

    public Integer getTargetSRID() {
        return targetSRID;
    }

    public void setTargetSRID(Integer targetSRID) {
        this.targetSRID = targetSRID;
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
