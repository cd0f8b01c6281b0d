// Stand-in for com.google.android.gms.maps.model.CameraPosition (Google Play services Maps SDK, not served here).
package com.google.android.gms.maps.model;

/**
 * Holds only the target, whereas the SDK's CameraPosition also has zoom, tilt and bearing.
 */
public final class CameraPosition {
    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
