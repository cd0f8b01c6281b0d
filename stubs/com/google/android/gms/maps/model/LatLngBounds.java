// Stand-in for com.google.android.gms.maps.model.LatLngBounds (Google Play services Maps SDK, not served here).
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * Unlike the SDK, this stub does not throw when southwest lies north of northeast.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getCenter() {
        double lat = (southwest.latitude + northeast.latitude) / 2.0;
        double lng = northeast.longitude >= southwest.longitude
                ? (southwest.longitude + northeast.longitude) / 2.0
                : (southwest.longitude + northeast.longitude + 360.0) / 2.0;
        return new LatLng(lat, lng);
    }
}
