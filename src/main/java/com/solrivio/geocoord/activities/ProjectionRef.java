/*
 * Resolves a projection URI through the catalogue into an immutable pair of id and short name;
 * fromUri throws instead of returning null when nothing matches.
 */
package com.solrivio.geocoord.activities;

import android.net.Uri;

import com.solrivio.geocoord.data.ProjectionInfo;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.GeoWorldApp;

/**
 * A projection of the catalogue by its id and short name, resolved from a projection URI by id or
 * by short name.
 */
final class ProjectionRef {

    final long id;
    final String shortName;

    private ProjectionRef(long id, String shortName) {
        this.id = id;
        this.shortName = shortName;
    }

    /** The application's package, for its android.resource URIs. */
    static String getPackageName() {
        return GeoWorldApp.getInstance().getPackageName();
    }

    /** Throws IllegalArgumentException when the catalogue has no such projection. */
    static ProjectionRef fromUri(Uri uri) {
        ProjectionInfo info = new ProjectionDataHelper(GeoWorldApp.getInstance()).getProjection(uri);
        if (info == null) {
            throw new IllegalArgumentException("No projection " + uri);
        }
        // The catalogue entry's name becomes the short name.
        return new ProjectionRef(info.id, info.name);
    }
}
