/*
 * A feature shape at a fixed position that can also store the handle of the marker drawn for it.
 */
package com.solrivio.geoworld.model.geo;

/**
 * A point feature shown as a marker; the marker's handle is kept once the marker exists.
 */
public class PointShape extends FeatureShape {
    private final GeoLatLng position;
    /**
     * Null until setMarkerHandle is called, so callers must check it before using the marker.
     */
    private MarkerHandleBase markerHandle;

    public PointShape(LayerRef layer, String featureId, GeoLatLng position) {
        super(layer, featureId);
        this.position = position;
    }

    public GeoLatLng getPosition() {
        return position;
    }

    public MarkerHandleBase getMarkerHandle() {
        return markerHandle;
    }

    public void setMarkerHandle(MarkerHandleBase markerHandle) {
        this.markerHandle = markerHandle;
    }
}
