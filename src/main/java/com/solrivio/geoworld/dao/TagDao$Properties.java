package com.solrivio.geoworld.dao;

/**
 * Properties of entity Tag, used for referencing column names.
*/
public class TagDao$Properties {
    /**
     * The first argument is the column position. It must match the column order in createTable and
     * the offset+N reads in TagDao.
     */
    public final static de.greenrobot.dao.f Id = new de.greenrobot.dao.f(0, Long.class, "id", true, "_id");
    public final static de.greenrobot.dao.f Name = new de.greenrobot.dao.f(1, String.class, "name", false, "NAME");
    public final static de.greenrobot.dao.f CreatedAt = new de.greenrobot.dao.f(2, long.class, "createdAt", false, "CREATED_AT");
    public final static de.greenrobot.dao.f UpdatedAt = new de.greenrobot.dao.f(3, long.class, "updatedAt", false, "UPDATED_AT");
    public final static de.greenrobot.dao.f IsDeleted = new de.greenrobot.dao.f(4, boolean.class, "isDeleted", false, "IS_DELETED");
}
