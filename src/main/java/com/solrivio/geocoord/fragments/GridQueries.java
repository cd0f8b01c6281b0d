/*
 * Answers questions from the grid list about one grid URI, through a ProjectionDataHelper built on
 * the application instance.
 */
package com.solrivio.geocoord.fragments;

import android.net.Uri;

import com.solrivio.geocoord.data.Grid;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.GeoWorldApp;

import java.util.List;

/**
 * The catalogue's grids for the grid list, read through ProjectionDataHelper on the application.
 */
final class GridQueries {

    private GridQueries() {
    }

    /**
     * Builds a new helper on every call, so GeoWorldApp.getInstance must already have been set by
     * the application's onCreate.
     */
    private static ProjectionDataHelper helper() {
        return new ProjectionDataHelper(GeoWorldApp.getInstance());
    }

    static Grid readGrid(Uri uri) {
        return helper().getGrid(uri);
    }

    /** A grid that comes with the app. */
    static boolean isReadOnly(Uri uri) {
        return !helper().isGridCustom(uri);
    }

    /** The names of the systems that use the grid. */
    static List<String> readTags(Uri uri) {
        return helper().listSrsNamesForGrid(uri);
    }

    /** 1 for a grid the user imported, else 0. */
    static int readCustomFlag(Uri uri) {
        // Uses the same isGridCustom check as isReadOnly, so a custom grid always gives flag 1
        // together with read-only false.
        return helper().isGridCustom(uri) ? 1 : 0;
    }
}
