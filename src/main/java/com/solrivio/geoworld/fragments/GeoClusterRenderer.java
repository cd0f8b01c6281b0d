/*
 * Renders GeoMarkerItem markers for GeoMapFragment's cluster manager on its map. Before a single
 * item is drawn, its options get the default marker icon followed by the item's own marker
 * settings. After drawing, the created Marker is stored on the item's geo object as a
 * MarkerHandle. Groups of two or more items are drawn as a cluster.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.model.geo.marker.GeoMarkerItem;
import com.solrivio.geoworld.model.geo.marker.MarkerHandle;
import com.solrivio.geoworld.model.geo.marker.MarkerOptionsApplier;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

class GeoClusterRenderer extends DefaultClusterRenderer<GeoMarkerItem> {

    final GeoMapFragment fragment;

    public GeoClusterRenderer(GeoMapFragment fragment) {
        super(fragment.getActivity().getApplicationContext(), fragment.map, fragment.clusterManager);
        this.fragment=fragment;
    }

    @Override
    protected void onBeforeClusterItemRendered(GeoMarkerItem item, MarkerOptions markerOptions) {
        // The default icon is set first and the item's settings are applied afterwards, so
        // anything the applier sets wins over this default.
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
        MarkerOptionsApplier.apply(markerOptions, item.getMarker());
    }

    @Override
    protected void onClusterItemRendered(GeoMarkerItem item, Marker marker) {
        super.onClusterItemRendered(item, marker);
        // Runs after super, and wraps the Marker the renderer has just placed so the geo object
        // can reach it later.
        item.getGeo().setMarkerHandle(new MarkerHandle(marker));
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<GeoMarkerItem> cluster) {
        // Renders as a cluster only when its size is greater than 1.
        return cluster.getSize() > 1;
    }
}
