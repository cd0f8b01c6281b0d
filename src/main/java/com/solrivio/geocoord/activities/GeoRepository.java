/*
 * Reads and deletes datums and ellipsoids for the list screens. Every call makes a fresh
 * ProjectionDataHelper on the application object, so nothing is kept between calls and no screen's
 * context is held.
 */
package com.solrivio.geocoord.activities;

import android.net.Uri;

import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.GeoWorldApp;

import org.osgeo.proj4j.datum.Datum;
import org.osgeo.proj4j.datum.Ellipsoid;

import java.util.List;

/**
 * The catalogue's datums and ellipsoids for the list screens, read through ProjectionDataHelper on
 * the application. An item is unlocked (editable and deletable) when the user made it.
 */
final class GeoRepository {

    private GeoRepository() {
    }

    private static ProjectionDataHelper helper() {
        return new ProjectionDataHelper(GeoWorldApp.getInstance());
    }

    /**
     * Unlocked means custom: only user-made datums can be edited or deleted.
     */
    static boolean isDatumUnlocked(Uri uri) {
        return helper().isDatumCustom(uri);
    }

    /** The names of the systems on the datum. */
    static List<String> getDatumAliases(Uri uri) {
        return helper().listSrsNamesForDatum(uri);
    }

    static Datum getDatum(Uri uri) {
        return helper().getDatum(uri);
    }

    static int deleteDatum(Uri uri) {
        return helper().deleteDatum(uri);
    }

    /**
     * Same rule as for datums: only custom ellipsoids are unlocked.
     */
    static boolean isEllipsoidUnlocked(Uri uri) {
        return helper().isEllipsoidCustom(uri);
    }

    /** The names of the datums on the ellipsoid. */
    static List<String> getEllipsoidAliases(Uri uri) {
        return helper().listDatumNames(uri);
    }

    static Ellipsoid getEllipsoid(Uri uri) {
        return helper().getEllipsoid(uri);
    }

    static int deleteEllipsoid(Uri uri) {
        return helper().deleteEllipsoid(uri);
    }
}
