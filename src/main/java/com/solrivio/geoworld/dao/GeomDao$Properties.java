package com.solrivio.geoworld.dao;

import de.greenrobot.dao.f;

/**
 * Properties of entity {@link com.solrivio.geoworld.model.Location2}.
 * Can be used for QueryBuilder and for referencing column names.
 */
public class GeomDao$Properties {

    /**
     * Ordinals 0 to 7 follow the geoms column order. The SRIDs are boxed Integer because their
     * columns are nullable. Geometry is listed as byte[], the stored blob form.
     */
    public static final f id = new f(0, Long.class, "id", true, "_id");
    public static final f geometry = new f(1, byte[].class, "geometry", false, "GEOMETRY");
    public static final f sourceSRID = new f(2, Integer.class, "sourceSRID", false, "SOURCE_SRID");
    public static final f targetSRID = new f(3, Integer.class, "targetSRID", false, "TARGET_SRID");
    public static final f isStarred = new f(4, boolean.class, "isStarred", false, "IS_STARRED");
    public static final f createdAt = new f(5, long.class, "createdAt", false, "CREATED_AT");
    public static final f updatedAt = new f(6, long.class, "updatedAt", false, "UPDATED_AT");
    public static final f isDeleted = new f(7, boolean.class, "isDeleted", false, "IS_DELETED");

}
