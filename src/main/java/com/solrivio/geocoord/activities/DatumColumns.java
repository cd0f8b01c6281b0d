/*
 * Lists the datum columns queried, aliasing datum_id to _id as CursorAdapter requires.
 */
package com.solrivio.geocoord.activities;

interface DatumColumns {
    String[] columns = new String[] { "datum_id AS _id", "datum_id", //
            "datum_name", "datum_custom", "datum_deprecated",
            "datum_proj4text" };
}
