/*
 * Thin static wrapper over the app's default SharedPreferences. The preferences are opened lazily
 * from the GeoWorldApp instance on first use and cached for every later get or put.
 */
package com.solrivio.geoworld.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solrivio.geoworld.GeoWorldApp;

public class AppPreferences {

    private static SharedPreferences prefs;

    public static String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following get already sees the new value.
        getPrefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences getPrefs() {
        if(prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(GeoWorldApp.getInstance());
        }
        return prefs;
    }
}
