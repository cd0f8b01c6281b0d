// Stand-in for com.google.android.gms.maps.UiSettings (Google Play services Maps SDK, not served here): the
// placeholder map has no controls to switch.
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * These do nothing here, whereas the SDK shows or hides each map control.
     */
    public void setCompassEnabled(boolean enabled) { }
    public void setMyLocationButtonEnabled(boolean enabled) { }
    public void setMapToolbarEnabled(boolean enabled) { }
}
