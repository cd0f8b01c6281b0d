/*
 * Checks values for null and parses doubles, ints, longitudes and latitudes, each by passing the
 * call unchanged to the emulator package's GeoUtils. The results and the handling of bad input all
 * come from that class.
 */
package com.solrivio.common.util;

import com.solrivio.emulator.GeoUtils;

/** Value checks and parsing; the work is done by {@link GeoUtils}. */
public class ValueUtils {
    /**
     * Generic, so the caller gets back the same type it passed in.
     */
    public static <T> T checkNotNull(T object) {
        return GeoUtils.checkNotNull(object);
    }

    public static Double parseDoubleSafely(String s) {
        return GeoUtils.parseDoubleSafely(s);
    }

    public static Integer parseIntSafely(String s) {
        return GeoUtils.parseIntSafely(s);
    }

    public static Double parseLongitudeSafely(String lng) {
        return GeoUtils.parseLongitudeSafely(lng);
    }

    public static Double parseLatitudeSafely(String lat) {
        return GeoUtils.parseLatitudeSafely(lat);
    }
}
