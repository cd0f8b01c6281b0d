/*
 * Builds star URIs srs_items/{srid} on the same authority as the SRS URIs, so SpatialiteProvider's
 * matcher routes them to its update.
 */
package com.solrivio.geoworld.provider;

import android.net.Uri;

/** The URI through which the star of one spatial reference system (any SRID) is written. */
public class SrsItemUri {
    public static final Uri CONTENT_URI = Uri.parse("content://com.solrivio.geocoord.demo.provider/srs_items");

    public static Uri buildUri(String srid) {
        return CONTENT_URI.buildUpon().appendPath(srid).build();
    }
}
