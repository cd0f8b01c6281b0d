// Stand-in for com.google.android.gms.common.GooglePlayServicesRepairableException (Google Play services, not served here).
package com.google.android.gms.common;

/**
 * Unlike Play services, carries no recovery Intent.
 */
public class GooglePlayServicesRepairableException extends Exception {
    private final int connectionStatusCode;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String msg) {
        super(msg);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
