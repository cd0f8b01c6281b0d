// Stand-in for com.google.android.gms.maps.model.Marker (Google Play services Maps SDK, not served here).
// A marker the stand-in GoogleMap keeps; it is drawn by nothing.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Position, title and snippet are fixed at creation here, whereas the SDK's Marker also has
 * setters for them.
 */
public final class Marker {
    private final GoogleMap map;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private boolean infoWindowShown;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }

    public void remove() {
        infoWindowShown = false;
        map.removeMarker(this);
    }

    public void showInfoWindow() {
        infoWindowShown = map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
