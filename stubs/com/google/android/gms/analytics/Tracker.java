// Stand-in for com.google.android.gms.analytics.Tracker (Google Play services Analytics, not served here).
// It sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    /**
     * Sends nothing, unlike the real tracker, which dispatches the hit.
     */
    public void send(Map<String, String> params) {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }
}
