/*
 * Sends screen views and events to a Google Analytics tracker that init creates once and keeps in
 * static fields shared by every caller. Each track method first asks isReady, so hits are dropped,
 * with only a debug log, until init has run and the application reports both that setup is
 * completed and that sending reports is allowed. Those two flags are read again on every call, so
 * turning reports off takes effect at the next hit without rebuilding the tracker.
 */
package com.solrivio.geoworld.util;

import android.content.Context;

import com.solrivio.geoworld.GeoWorldApp;

public class AnalyticsTracker
{
    private static GeoWorldApp app = null;
    private static com.google.android.gms.analytics.Tracker tracker;

    private final static String tag = GeoLog.tagFor(AnalyticsTracker.class);

    /**
     * The null checks come first, so the application's flag getters are never called before init
     * has stored the application.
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
            // The screen name is set on the tracker itself, so the Analytics library also attaches
            // it to later hits from this tracker, not only to this screen view.
            tracker.setScreenName(screenName);
            // Send the screen view hit
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
            GeoLog.debugIfLoggable(tag, "Screen View recorded: " + screenName);
        } else {
            GeoLog.debugIfLoggable(tag, "Screen View NOT recorded (analytics disabled or not ready).");
        }
    }

    public static void trackEventWithValue(String category, String action, String label, long value)
    {
        if (isReady()) {
            tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                            .setCategory(category)
                            .setAction(action)
                            .setLabel(label)
                            .setValue(value)
                            .build()
            );

            GeoLog.debugIfLoggable(tag, "BaseEvent recorded:");
            GeoLog.debugIfLoggable(tag, "\tCategory: " + category);
            GeoLog.debugIfLoggable(tag, "\tAction: " + action);
            GeoLog.debugIfLoggable(tag, "\tLabel: " + label);
            GeoLog.debugIfLoggable(tag, "\tValue: " + value);
        } else {
            GeoLog.debugIfLoggable(tag, "Analytics event ignored (analytics disabled or not ready).");
        }
    }

    public static void trackEvent(String category, String action, String label)
    {
        // Events without a value are sent with value 0.
        trackEventWithValue(category, action, label, 0);
    }

    /**
     * Synchronized so that concurrent first calls build only one tracker; later calls only refresh
     * the stored application. The context's application context must be a GeoWorldApp, or the cast
     * throws ClassCastException.
     */
    public synchronized static void init (Context context)
    {
        app = (GeoWorldApp)context.getApplicationContext();

        if (tracker == null) {
            com.google.android.gms.analytics.GoogleAnalytics analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(context);
            analytics.getLogger().setLogLevel(0);
            tracker = analytics.newTracker("UA-00000000-0");
            // Exception reporting stays off while automatic activity tracking is on, so the
            // library may record activity screen views in addition to trackScreen calls.
            tracker.enableExceptionReporting(false);
            tracker.enableAutoActivityTracking(true);
        }
    }
}
