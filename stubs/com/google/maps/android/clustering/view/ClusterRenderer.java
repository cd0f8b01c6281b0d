// Stand-in for com.google.maps.android.clustering.view.ClusterRenderer (android-maps-utils 0.4, not served here).
package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

public interface ClusterRenderer<T extends ClusterItem> {
    void onClustersChanged(Set<? extends Cluster<T>> clusters);

    T getClusterItem(Marker marker);

    Cluster<T> getCluster(Marker marker);
}
