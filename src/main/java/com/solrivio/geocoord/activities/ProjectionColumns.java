/*
 * Column list for projection queries; proj_id also appears as _id, the id column that
 * CursorAdapter requires.
 */
package com.solrivio.geocoord.activities;

interface ProjectionColumns {

    String[] PROJECTION_COLUMNS = new String[]{
            "proj_id AS _id",
            "proj_id",
            "proj_name",
            "proj_short_name"
    };
}
