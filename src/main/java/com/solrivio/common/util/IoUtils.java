/*
 * Closes a Closeable by passing it unchanged to the emulator package's GeoUtils.
 */
package com.solrivio.common.util;

import java.io.Closeable;

import com.solrivio.emulator.GeoUtils;

/** Stream helpers; the work is done by {@link GeoUtils}. */
public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        GeoUtils.closeQuietly(closeable);
    }
}
