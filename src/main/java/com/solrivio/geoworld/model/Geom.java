/*
 * Holds one stored geometry together with an optional zoom range, visibility and deleted flags and
 * creation and update times, for persistence through the GeomDao. Both constructors and every
 * setter store values as given. attachDao links the entity to a session, and Java serialization
 * drops that link because both session fields are transient. Geometries built with the shared
 * factory get the default PrecisionModel and SRID 4326.
 */
package com.solrivio.geoworld.model;

import com.solrivio.geoworld.dao.DaoSession;
import com.solrivio.geoworld.dao.GeomDao;
import com.vividsolutions.jts.geom.PrecisionModel;

import java.io.Serializable;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END

/**
 * Entity holding a geometry with its zoom range and state flags.
 */
public class Geom extends BaseEntity implements Serializable
{
    /**
     * A single instance, created when the class loads and shared by all Geom objects.
     */
    public static final com.vividsolutions.jts.geom.GeometryFactory geometryFactory = new com.vividsolutions.jts.geom.GeometryFactory(new PrecisionModel(), 4326);

    /**
     * Null until an id is assigned, either through setId or by the full constructor.
     */
    private Long id;
    /**
     * Nothing here requires the geometry to come from geometryFactory, so its SRID is whatever the
     * caller's geometry carries.
     */
    private com.vividsolutions.jts.geom.Geometry geometry;
    /**
     * Both zoom bounds are nullable. Nothing here checks that minZoom is at most maxZoom.
     */
    private Integer minZoom;
    private Integer maxZoom;
    /**
     * The primitive flags are false after the no-argument constructor.
     */
    private boolean visible;
    /**
     * Neither timestamp is set automatically; both stay null unless they are passed in or set.
     */
    private org.joda.time.DateTime createdAt;
    private org.joda.time.DateTime updatedAt;
    /**
     * A plain flag; setting it does not remove the row or touch the database.
     */
    private boolean deleted;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public Geom()
    {
    }

    /**
     * Stores every argument as given, with no validation.
     */
    public Geom(Long id, com.vividsolutions.jts.geom.Geometry geometry, Integer minZoom, Integer maxZoom, boolean visible, org.joda.time.DateTime createdAt,
            org.joda.time.DateTime updatedAt, boolean deleted)
    {
        this.id = id;
        this.geometry = geometry;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.visible = visible;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deleted = deleted;
    }

    /** Attaches this entity to a DAO session. */
    public void attachDao(DaoSession daoSession)
    {
        // Passing null detaches the entity by clearing both the session and geomDao.
        this.daoSession = daoSession;
        // Calls getGeomDao on the session only when the session is non-null.
        geomDao = daoSession != null ? daoSession.getGeomDao() : null;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public com.vividsolutions.jts.geom.Geometry getGeometry()
    {
        return geometry;
    }

    public void setGeometry(com.vividsolutions.jts.geom.Geometry geometry)
    {
        this.geometry = geometry;
    }

    public Integer getMinZoom()
    {
        return minZoom;
    }

    public void setMinZoom(Integer minZoom)
    {
        this.minZoom = minZoom;
    }

    public Integer getMaxZoom()
    {
        return maxZoom;
    }

    public void setMaxZoom(Integer maxZoom)
    {
        this.maxZoom = maxZoom;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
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

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

    private transient DaoSession daoSession;
    /**
     * Transient, like the session, so a deserialized Geom has neither until attachDao() is
     * called again.
     */
    private transient GeomDao geomDao;

}
// KEEP CLASS INITIALIZERS - put your custom class initializers here
// KEEP CLASS INITIALIZERS END
