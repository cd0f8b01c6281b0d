/*
 * Builds and parses ellipsoid content URIs of the form base/ellipsoids/<id>, with one prebuilt
 * ellipsoid URI.
 */
package com.solrivio.geocoord.provider;

import android.net.Uri;

/** For ellipsoid URIs. */
public class EllipsoidContract {
	/** Path part for the URI. */
	private static final String PATH_ELLIPSOIDS = "ellipsoids";

	public static final Uri ELLIPSOIDS_URI = GeoCoordContract.BASE_URI.buildUpon().appendPath(PATH_ELLIPSOIDS).build();
	public static final Uri ELLIPSOID_7030_URI = buildEllipsoidUri("7030");

	public static Uri buildEllipsoidUri(String ellipsoidId) {
		return ELLIPSOIDS_URI.buildUpon().appendPath(ellipsoidId).build();
	}

	public static String parseEllipsoidId(Uri uri) {
		// The base URI has no path, so index 1 is the id segment; for example, .../ellipsoids/7030
		// gives "7030".
		return uri.getPathSegments().get(1);
	}
}
