package com.solrivio.geoworld.util;

import android.util.Log;

public class GeoLog {

    private static final String TAG_PREFIX = "geoworld_";
    private static final int PREFIX_LENGTH = TAG_PREFIX.length();

    /**
     * Log.isLoggable rejects tags longer than 23 characters on older Android releases, so pass
     * tags from withPrefix or tagFor.
     */
    public static void debugIfLoggable(String tag, String message) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    /**
     * Assures that the tag name does not exceed 23 character.
     *
     * @param tag
     * @return prefixed tag
     */
    public static String withPrefix(String tag) {
        // The prefix takes 9 characters, leaving 14. Longer tags are cut to 13, giving 22 in all:
        // "CoordinateConverter" becomes "geoworld_CoordinateCon". A 14-character tag stays whole
        // at 23. tag must be non-null.
        return (tag.length() > (23 - PREFIX_LENGTH) ? TAG_PREFIX + tag.substring(0, 23 - PREFIX_LENGTH - 1) : TAG_PREFIX + tag);
    }

    /**
     * Assures that the tag name does not exceed 23 character.
     *
     * @param clazz
     * @return prefixed tag from the class name
     */
    public static String tagFor(Class clazz) {
        return withPrefix(clazz.getSimpleName());
    }

    public static void trace(String tag, String message) {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
