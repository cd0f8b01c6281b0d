/*
 * Checks that a string is not empty by passing it unchanged to the emulator package's GeoUtils.
 */
package com.solrivio.common.util;

import com.solrivio.emulator.GeoUtils;

/** Argument checks; the work is done by {@link GeoUtils}. */
public class Checks {
    public static String checkNotEmpty(String value) {
        return GeoUtils.checkNotEmpty(value);
    }
}
