package com.solrivio.geoworld.dao;

import de.greenrobot.dao.Property;

/** Column properties of the "SpatialIndex" table, for use in queries. */
public class SpatialIndexDao$Properties {
        /**
         * Column names here are lower case, unlike the other tables. Ordinals 0 to 2 must match
         * the cursor offsets in readEntity, and none is marked as primary key.
         */
        public final static Property tableName = new Property(0, String.class, "tableName", false, "f_table_name");
        public final static Property geometryColumn = new Property(1, String.class, "geometryColumn", false, "f_geometry_column");
        public final static Property searchFrame = new Property(2, String.class, "searchFrame", false, "search_frame");
    }
