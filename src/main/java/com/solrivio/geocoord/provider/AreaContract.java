/*
 * Builds and parses area content URIs of the form base/areas/<id> under the app's root URI.
 */
package com.solrivio.geocoord.provider;

import android.net.Uri;

public class AreaContract {
	/** Path part for the Areas URI. */
	private static final String PATH_AREAS = "areas";

	public static final Uri AREAS_URI = GeoCoordContract.BASE_URI.buildUpon().appendPath(PATH_AREAS).build();
	public static final Uri AREA_1262_URI = buildAreaUri("1262");
	public static final Uri AREA_1263_URI = buildAreaUri("1263");

	public static Uri buildAreaUri(String areaId) {
		return AREAS_URI.buildUpon().appendPath(areaId).build();
	}

	public static String parseAreaId(Uri uri) {
		// Reads the second path segment, since the base URI has no path; for example,
		// .../areas/1262 gives "1262".
		return uri.getPathSegments().get(1);
	}
}
