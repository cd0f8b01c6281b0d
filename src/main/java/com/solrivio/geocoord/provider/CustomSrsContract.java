/*
 * Builds and parses content URIs for custom SRS entries, of the form base/customsrs/<id>.
 */
package com.solrivio.geocoord.provider;

import android.net.Uri;

/** For custom SRS URIs. */
public class CustomSrsContract {
	/** Path part for the URI. */
	private static final String PATH_CUSTOM_SRS = "customsrs";

	public static final Uri CUSTOM_SRS_URI = GeoCoordContract.BASE_URI.buildUpon()
			.appendEncodedPath(PATH_CUSTOM_SRS).build();

	public static Uri buildCustomSrsUri(String srsId) {
		return CUSTOM_SRS_URI.buildUpon().appendPath(srsId).build();
	}

	public static String parseCustomSrsId(Uri uri) {
		// Takes the last path segment, so .../customsrs/42 gives "42".
		return uri.getLastPathSegment();
	}
}
