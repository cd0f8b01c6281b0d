/*
 * Builds and parses datum content URIs of the form base/datums/<id>, plus one prebuilt datum URI.
 */
package com.solrivio.geocoord.provider;

import android.net.Uri;

/** For datum URIs. */
public class DatumContract {
	/** Path part for the URI. */
	private static final String PATH_DATUMS = "datums";

	public static final Uri DATUMS_URI = GeoCoordContract.BASE_URI.buildUpon().appendPath(PATH_DATUMS).build();
	public static final Uri DATUM_6326_URI = buildDatumUri("6326");

	public static Uri buildDatumUri(String datumId) {
		return DATUMS_URI.buildUpon().appendPath(datumId).build();
	}

	public static String parseDatumId(Uri uri) {
		// Index 1 follows "datums"; for example, .../datums/6326 gives "6326".
		return uri.getPathSegments().get(1);
	}
}
