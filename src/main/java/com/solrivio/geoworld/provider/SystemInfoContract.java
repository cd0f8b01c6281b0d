/*
 * Points the system info screen at PrimeMeridianContract's prime meridian URI, which is reused
 * unchanged.
 */
package com.solrivio.geoworld.provider;

import android.net.Uri;

import com.solrivio.geocoord.provider.PrimeMeridianContract;

/**
 * What the system info screen shows: a table of the catalogue database (geodb.sqlite), the prime
 * meridians that the provider serves.
 */
public class SystemInfoContract {
    public static final Uri CONTENT_URI = PrimeMeridianContract.PRIME_MERIDIANS_URI;
}
