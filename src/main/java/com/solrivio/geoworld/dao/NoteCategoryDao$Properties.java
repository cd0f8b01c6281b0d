package com.solrivio.geoworld.dao;

import de.greenrobot.dao.Property;

/** Column properties of the "note_categories" table, for use in queries. */
public class NoteCategoryDao$Properties {
        /**
         * The first argument is the column index from createTable and must match it; true marks
         * _id as the primary key. Flags are boolean here but stored as INTEGER 0 or 1.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property isStarred = new Property(2, boolean.class, "isStarred", false, "IS_STARRED");
        public final static Property createdAt = new Property(3, long.class, "createdAt", false, "CREATED_AT");
        public final static Property updatedAt = new Property(4, long.class, "updatedAt", false, "UPDATED_AT");
        public final static Property isDeleted = new Property(5, boolean.class, "isDeleted", false, "IS_DELETED");
    }
