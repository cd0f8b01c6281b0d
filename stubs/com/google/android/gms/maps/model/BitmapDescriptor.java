// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Play services Maps SDK, not served here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
