/*
 * Builds and parses prime meridian content URIs of the form base/prime_meridians/<id>, with one
 * prebuilt URI.
 */
package com.solrivio.geocoord.provider;

import android.net.Uri;

/** For prime meridian URIs. */
public class PrimeMeridianContract {
	/** Path part for the prime meridian URI. */
	private static final String PATH_PRIME_MERIDIANS = "prime_meridians";

	public static final Uri PRIME_MERIDIANS_URI = GeoCoordContract.BASE_URI.buildUpon().appendPath(PATH_PRIME_MERIDIANS).build();
	public static final Uri PRIME_MERIDIAN_8901_URI = buildPrimeMeridianUri("8901");

	public static Uri buildPrimeMeridianUri(String pmId) {
		return PRIME_MERIDIANS_URI.buildUpon().appendPath(pmId).build();
	}

	public static String parsePrimeMeridianId(Uri uri) {
		// Index 1 follows "prime_meridians"; for example, .../prime_meridians/8901 gives "8901".
		return uri.getPathSegments().get(1);
	}
}
