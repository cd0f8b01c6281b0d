// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Play services Analytics, not served here).
// Hands out stand-in Trackers; nothing leaves the device.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * The tracking ID is ignored here; a real tracker sends to it.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
