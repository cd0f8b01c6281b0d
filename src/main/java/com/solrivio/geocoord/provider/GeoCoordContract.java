/*
 * Holds the content URI root that every contract class in this package extends with its own path
 * segment.
 */
package com.solrivio.geocoord.provider;

import android.net.Uri;

import com.solrivio.geoworld.provider.BaseProvider;

/**
 * Root content URI.
 */
public class GeoCoordContract extends BaseProvider {
	public static final String TAG = GeoCoordContract.class.getSimpleName();

	public static final Uri BASE_URI = Uri.parse("content://com.solrivio.geocoord.demo.provider");

}
