/*
 * Shows toast hints only while the "beginners_hints" preference is on, with true as its default.
 * The constructor reads the flag, registers for preference changes and publishes itself for the
 * static showHint(), which throws if no advisor has been created yet.
 */
package com.solrivio.geoworld.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class BeginnerHintAdvisor implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final Context appContext;
    private static BeginnerHintAdvisor instance;
    private boolean hintsEnabled;

    public BeginnerHintAdvisor(final Context context) {
        instance = this; // the last created instance is used by showHint()
        appContext = context.getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        hintsEnabled = prefs.getBoolean("beginners_hints", true);
        // The static instance field keeps this listener reachable, since SharedPreferences holds
        // registered listeners only weakly.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    public static void showHint(int message, int duration) {
        if(instance == null) {
            throw new IllegalStateException("Advisor is not yet created");
        }

        if(instance.hintsEnabled) {
            Toast.makeText(instance.appContext, message, duration).show();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // A change to any key re-reads the flag, not only a change to "beginners_hints".
        hintsEnabled = prefs.getBoolean("beginners_hints", true);
    }
}
