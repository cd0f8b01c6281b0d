/*
 * Passes assertion, non-empty and double-parsing calls unchanged to the emulator package's
 * GeoUtils, which does all the work and keeps all the rules.
 */
package com.solrivio.common.util;

/** Checks and parsing of the transform screens; the work is done by {@link com.solrivio.emulator.GeoUtils}. */
public class GeoUtils {
    public static void assertTrue(boolean condition) {
        // Named in full because this class's own name, GeoUtils, hides the emulator one from a
        // plain import.
        com.solrivio.emulator.GeoUtils.assertTrue(condition);
    }

    public static String checkNotEmpty(String value) {
        return com.solrivio.emulator.GeoUtils.checkNotEmpty(value);
    }

    public static Double parseDoubleSafely(String s) {
        return com.solrivio.emulator.GeoUtils.parseDoubleSafely(s);
    }
}
