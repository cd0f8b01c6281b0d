// Stand-in for com.google.android.gms.analytics.Logger (Google Play services Analytics, not served here).
package com.google.android.gms.analytics;

public class Logger {
    /**
     * The level is ignored here; the real logger applies it.
     */
    public void setLogLevel(int level) {
    }
}
