/*
 * Lists the ellipsoid columns queried, aliasing ellipsoid_id to _id as CursorAdapter requires.
 */
package com.solrivio.geocoord.activities;

interface EllipsoidColumns {
    String[] columns = new String[] { "ellipsoid_id AS _id",
            "ellipsoid_id", //
            "ellipsoid_name", "ellipsoid_custom",
            "ellipsoid_deprecated", "ellipsoid_proj4text" };
}
