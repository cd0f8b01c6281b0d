package com.solrivio.geoworld.provider;

import android.net.Uri;

/** SRS URIs by SRID, the same as {@link CustomSrsUri}'s. */
public class SrsContract {
    public static Uri forSrid(String srid) {
        return CustomSrsUri.buildUri(srid);
    }
}
