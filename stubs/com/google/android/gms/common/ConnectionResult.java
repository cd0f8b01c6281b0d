// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services base, not served here):
// the status code that BaseActivity.checkPlayServices reads.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
