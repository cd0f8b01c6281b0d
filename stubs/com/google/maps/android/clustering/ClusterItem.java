// Stand-in for com.google.maps.android.clustering.ClusterItem (android-maps-utils 0.4, which needs the Maps SDK, not served here).
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
