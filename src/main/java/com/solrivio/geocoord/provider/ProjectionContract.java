/*
 * Builds and parses two projection URI forms, base/projections/<id> and
 * base/projections/shortname/<name>, each with its own parser.
 */
package com.solrivio.geocoord.provider;

import android.net.Uri;

public class ProjectionContract {
	/** Path part for the projections URI. */
	private static final String PATH_PROJECTIONS = "projections";

	public static final Uri PROJECTIONS_URI = GeoCoordContract.BASE_URI.buildUpon().appendPath(PATH_PROJECTIONS).build();
	public static final Uri PROJECTION_1_URI = buildProjectionUri("1");

	public static Uri buildProjectionUri(String projectionId) {
		return PROJECTIONS_URI.buildUpon().appendPath(projectionId).build();
	}

	/**
	 * Index 1 holds the id only for URIs from buildProjectionUri; on a short-name URI it yields
	 * "shortname".
	 */
	public static String parseProjectionId(Uri uri) {
		return uri.getPathSegments().get(1);
	}

	/**
	 * The fixed "shortname" segment pushes the name to index 2, which is why
	 * parseProjectionShortname reads segment 2.
	 */
	public static Uri buildProjectionShortnameUri(String shortName) {
		return GeoCoordContract.BASE_URI.buildUpon()
				.appendPath(PATH_PROJECTIONS)
				.appendPath("shortname")
				.appendPath(shortName)
				.build();
	}

	public static String parseProjectionShortname(Uri uri) {
		return uri.getPathSegments().get(2);
	}
}
