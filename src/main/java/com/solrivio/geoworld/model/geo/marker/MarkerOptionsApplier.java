package com.solrivio.geoworld.model.geo.marker;

import com.solrivio.geoworld.model.geo.GeoLatLng;
import com.solrivio.geoworld.model.geo.MarkerData;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Copies every MarkerData field onto existing MarkerOptions, overwriting what they held.
 */
public class MarkerOptionsApplier
{
    public static void apply(MarkerOptions options, MarkerData markerData)
    {
        options.position(toLatLng(markerData.getPosition()));
        options.a(markerData.getTitle());
        options.b(markerData.getSnippet());
        options.a(markerData.getAnchorU(), markerData.getAnchorV());
        options.a(markerData.getRotation());
        options.b(markerData.getAlpha());
        options.a(markerData.isDraggable());
        options.c(markerData.isFlat());
        options.b(markerData.isVisible());
        options.b(markerData.getInfoWindowAnchorU(), markerData.getInfoWindowAnchorV());
    }

    /**
     * Null stays null, so a missing position never turns into a coordinate.
     */
    public static LatLng toLatLng(GeoLatLng latLng) {
        return latLng != null ? new LatLng(latLng.latitude, latLng.longitude) : null;
    }
}
