package com.solrivio.geoworld.util;

import android.content.Context;

import com.solrivio.geoworld.GeoWorldApp;

public class AnalyticsTracker
{
    private static GeoWorldApp app = null;
    private static com.google.android.gms.analytics.p tracker;

    private final static String tag = GeoLog.tagFor(AnalyticsTracker.class);

    /**
     * This is checked on every call, so nothing is sent before init, before setup completes, or
     * while reporting is turned off. Changing the setting takes effect at once.
     */
    private static boolean isReady()
    {
        return app != null &&
                tracker != null &&
                app.isSetupCompleted() &&
                app.isAllowSendReports();
    }

    public static void trackScreen(String screenName)
    {
        if (isReady()) {
            tracker.a(screenName);
            // Send the screen view hit
            tracker.a(new com.google.android.gms.analytics.m().a());
            GeoLog.debugIfDebuggable(tag, "Screen View recorded: " + screenName);
        } else {
            GeoLog.debugIfDebuggable(tag, "Screen View NOT recorded (analytics disabled or not ready).");
        }
    }

    public static void trackEventWithValue(String category, String action, String label, long value)
    {
        if (isReady()) {
            tracker.a(new com.google.android.gms.analytics.j()
                            .a(category)
                            .b(action)
                            .c(label)
                            .a(value)
                            .a()
            );

            GeoLog.debugIfDebuggable(tag, "BaseEvent recorded:");
            GeoLog.debugIfDebuggable(tag, "\tCategory: " + category);
            GeoLog.debugIfDebuggable(tag, "\tAction: " + action);
            GeoLog.debugIfDebuggable(tag, "\tLabel: " + label);
            GeoLog.debugIfDebuggable(tag, "\tValue: " + value);
        } else {
            GeoLog.debugIfDebuggable(tag, "Analytics event ignored (analytics disabled or not ready).");
        }
    }

    /**
     * An event without a value is recorded with the value 0.
     */
    public static void trackEvent(String category, String action, String label)
    {
        trackEventWithValue(category, action, label, 0);
    }

    /**
     * Synchronized together with the null check, so the tracker is built only once. Later calls
     * only refresh the app reference.
     */
    public synchronized static void init (Context context)
    {
        app = (GeoWorldApp)context.getApplicationContext();

        if (tracker == null) {
            com.google.android.gms.analytics.f analytics = com.google.android.gms.analytics.f.a(context);
            analytics.g().a(0);
            tracker = analytics.a("UA-00000000-0");
            tracker.a(false);
            tracker.b(true);
        }
    }
}
