/*
 * Builds and reads the content URIs of spatial reference systems, srs/{srid}, and classifies a URI
 * by the number in its last path segment. All the builders append the SRID as one segment, so
 * every alias returns the same URI. Every test parses that segment through sridOf, where a
 * non-numeric segment such as the list URI's "srs" gives -1.
 */
package com.solrivio.geoworld.provider;

import android.net.Uri;

/**
 * Content URIs of the spatial reference systems, one per SRID: the EPSG systems that come with the
 * app (SRID below 100000) and the custom systems of the user (table srs, SRID from 100000), served
 * by {@link SpatialiteProvider} with the spatial_ref_sys columns plus _srid and srs_starred.
 */
public class CustomSrsUri {
    /** First SRID of the custom (user-defined) systems. */
    public static final int FIRST_CUSTOM_SRID = 100000;

    public static final Uri CONTENT_URI = Uri.parse("content://com.solrivio.geocoord.demo.provider/srs");

    public static final Uri WGS84_URI = buildUri("4326");

    public static Uri buildUri(String srid) {
        // The SRID is appended unchecked, so a non-numeric SRID gives a URI that every test treats
        // as -1.
        return CONTENT_URI.buildUpon().appendPath(srid).build();
    }

    public static Uri build(String srid) {
        return buildUri(srid);
    }

    public static Uri buildSrsUri(String srid) {
        return buildUri(srid);
    }

    public static Uri forSrid(String srid) {
        return buildUri(srid);
    }

    public static Uri fromId(String srid) {
        return buildUri(srid);
    }

    /** The SRID, the last path segment of an SRS URI. */
    public static String getSrid(Uri uri) {
        return uri.getLastPathSegment();
    }

    public static String getSrsId(Uri uri) {
        return getSrid(uri);
    }

    /**
     * A missing last segment also makes parseLong throw NumberFormatException, so it too gives -1.
     */
    private static long sridOf(Uri uri) {
        try {
            return Long.parseLong(getSrid(uri));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A system of the user (table srs): it can be edited and deleted. */
    public static boolean isCustom(Uri uri) {
        return sridOf(uri) >= FIRST_CUSTOM_SRID;
    }

    public static boolean isUserDefined(Uri uri) {
        return isCustom(uri);
    }

    public static boolean isReadOnly(Uri uri) {
        // Any URI that is not custom counts as read-only, including one with a non-numeric SRID.
        return !isCustom(uri);
    }

    /** A system that comes with the app. */
    public static boolean isAppDefined(Uri uri) {
        long srid = sridOf(uri);
        // 4326 and 99999 are app systems; 0, -1 and 100000 are not.
        return srid > 0 && srid < FIRST_CUSTOM_SRID;
    }

    /** A system of the EPSG registry (codes up to 32767). */
    public static boolean isEpsg(Uri uri) {
        long srid = sridOf(uri);
        return srid > 0 && srid <= 32767;
    }

    /**
     * A system of the app that is free in every edition: those on WGS 84 (4326, 3857 and the
     * WGS 84 UTM zones 32601-32660 and 32701-32760).
     */
    public static boolean isFree(Uri uri) {
        long srid = sridOf(uri);
        // 32633 is free; 32661 and 2154 are not.
        return srid == 4326 || srid == 3857 || (srid >= 32601 && srid <= 32660) || (srid >= 32701 && srid <= 32760);
    }
}
