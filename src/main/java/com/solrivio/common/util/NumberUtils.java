/*
 * Parses a long by passing the text unchanged to the emulator package's GeoUtils.
 */
package com.solrivio.common.util;

import com.solrivio.emulator.GeoUtils;

/** Number parsing; the work is done by {@link GeoUtils}. */
public class NumberUtils {
    public static Long parseLongSafely(String s) {
        return GeoUtils.parseLongSafely(s);
    }
}
