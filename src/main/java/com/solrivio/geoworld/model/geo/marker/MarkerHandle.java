/*
 * Adapts a placed Google Maps marker to the app's MarkerHandleBase, forwarding removal and
 * info-window queries; selecting a marker means showing its info window.
 */
package com.solrivio.geoworld.model.geo.marker;

import com.solrivio.geoworld.model.geo.MarkerHandleBase;
import com.google.android.gms.maps.model.Marker;

public class MarkerHandle implements MarkerHandleBase
{
    private final Marker marker;


    public MarkerHandle(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void remove() {
        marker.remove();
    }

    @Override
    public boolean isInfoWindowShown() {
        return marker.isInfoWindowShown();
    }

    @Override
    public void select() {
        marker.showInfoWindow();
    }
}
