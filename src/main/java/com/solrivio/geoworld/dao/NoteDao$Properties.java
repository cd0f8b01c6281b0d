package com.solrivio.geoworld.dao;

import de.greenrobot.dao.Property;

/** Column properties of the "notes" table, for use in queries. */
public class NoteDao$Properties {
        /**
         * Ordinals 0 to 12 must equal the column positions in createTable. Boxed types (Long,
         * String, Integer) mark the nullable columns. Primitive long and boolean mark the NOT NULL
         * ones, with booleans stored as INTEGER 0 or 1.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property geomId = new Property(1, Long.class, "geomId", false, "GEOM_ID");
        public final static Property categoryId = new Property(2, Long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property place = new Property(6, String.class, "place", false, "PLACE");
        public final static Property cover = new Property(7, String.class, "cover", false, "COVER");
        public final static Property attributes = new Property(8, String.class, "attributes", false, "ATTRIBUTES");
        public final static Property isStarred = new Property(9, boolean.class, "isStarred", false, "IS_STARRED");
        public final static Property createdAt = new Property(10, long.class, "createdAt", false, "CREATED_AT");
        public final static Property updatedAt = new Property(11, long.class, "updatedAt", false, "UPDATED_AT");
        public final static Property isDeleted = new Property(12, boolean.class, "isDeleted", false, "IS_DELETED");
    }
