/*
 * Parses doubles, longitudes and latitudes from text by passing each call unchanged to the
 * emulator package's GeoUtils, which keeps every range and failure rule.
 */
package com.solrivio.common.util;

import com.solrivio.emulator.GeoUtils;

/** Number and coordinate parsing; the work is done by {@link GeoUtils}. */
public class ParseUtils {
    public static Double parseDoubleSafely(String s) {
        return GeoUtils.parseDoubleSafely(s);
    }

    public static Double parseLongitudeSafely(String lng) {
        return GeoUtils.parseLongitudeSafely(lng);
    }

    public static Double parseLatitudeSafely(String lat) {
        return GeoUtils.parseLatitudeSafely(lat);
    }
}
