// Stand-in for com.google.android.gms.analytics.Logger (Google Play services Analytics, not served here).
package com.google.android.gms.analytics;

public class Logger {
    private int logLevel;

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
