/*
 * Closes cursors and parses longs by passing each call unchanged to the emulator package's
 * GeoUtils, which holds all their rules.
 */
package com.solrivio.common.util;

import android.database.Cursor;

import com.solrivio.emulator.GeoUtils;

/** Cursor and number helpers; the work is done by {@link GeoUtils}. */
public class CommonUtils {
    public static void closeCursorQuietly(Cursor cursor) {
        GeoUtils.closeCursorQuietly(cursor);
    }

    public static Long parseLongSafely(String s) {
        return GeoUtils.parseLongSafely(s);
    }
}
