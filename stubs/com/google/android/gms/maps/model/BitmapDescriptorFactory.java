// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (Google Play services Maps SDK, not served here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /**
     * The descriptor here carries no image, unlike the SDK's default marker pin.
     */
    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor();
    }
}
