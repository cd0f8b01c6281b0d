package com.solrivio.geocoord.provider;

import android.net.Uri;

/**
 * For geodetic grids used for horizontal or vertical transformations (Proj4 'nadgrids' or 'geoidgrids' parameters).
 */
public class GridContract {
	/** Path part for the URI. */
	private static final String PATH_GRIDS = "grids";

	public static final Uri GRIDS_URI = GeoCoordContract.BASE_URI.buildUpon().appendPath(PATH_GRIDS).build();

	public static Uri buildGridUri(String gridId) {
		return GRIDS_URI.buildUpon().appendPath(gridId).build();
	}

	public static String parseGridId(Uri uri) {
		return uri.getPathSegments().get(1);
	}
}
