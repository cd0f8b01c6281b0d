package com.solrivio.geoworld.dao;

/**
 * Properties of entity Transformation, used for referencing column names.
*/
public class TransformationDao$Properties {
    /**
     * The first argument is the column position and must follow the column order in createTable.
     * Geometry is described as byte[] because that is its stored form. The entity value goes
     * through ZWkbConverter on each read and write.
     */
    public final static de.greenrobot.dao.f Id = new de.greenrobot.dao.f(0, Long.class, "id", true, "_id");
    public final static de.greenrobot.dao.f GeomId = new de.greenrobot.dao.f(1, long.class, "geomId", false, "GEOM_ID");
    public final static de.greenrobot.dao.f NoteId = new de.greenrobot.dao.f(2, Long.class, "noteId", false, "NOTE_ID");
    public final static de.greenrobot.dao.f Batch = new de.greenrobot.dao.f(3, String.class, "batch", false, "BATCH");
    public final static de.greenrobot.dao.f Geometry = new de.greenrobot.dao.f(4, byte[].class, "geometry", false, "GEOMETRY");
    public final static de.greenrobot.dao.f SourceSRID = new de.greenrobot.dao.f(5, Integer.class, "sourceSRID", false, "SOURCE_SRID");
    public final static de.greenrobot.dao.f TargetSRID = new de.greenrobot.dao.f(6, Integer.class, "targetSRID", false, "TARGET_SRID");
    public final static de.greenrobot.dao.f CreatedAt = new de.greenrobot.dao.f(7, long.class, "createdAt", false, "CREATED_AT");
    public final static de.greenrobot.dao.f UpdatedAt = new de.greenrobot.dao.f(8, long.class, "updatedAt", false, "UPDATED_AT");
    public final static de.greenrobot.dao.f IsDeleted = new de.greenrobot.dao.f(9, boolean.class, "isDeleted", false, "IS_DELETED");
}
