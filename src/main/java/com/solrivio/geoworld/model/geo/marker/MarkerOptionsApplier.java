/*
 * Copies every field of a MarkerData into a Maps MarkerOptions, overwriting position, title,
 * snippet, both anchor pairs, rotation, alpha and the draggable, flat and visible flags.
 */
package com.solrivio.geoworld.model.geo.marker;

import com.solrivio.geoworld.model.geo.GeoLatLng;
import com.solrivio.geoworld.model.geo.MarkerData;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MarkerOptionsApplier
{
    public static void apply(MarkerOptions options, MarkerData markerData)
    {
        // A null position passes through toLatLng as null.
        options.position(toLatLng(markerData.getPosition()));
        options.title(markerData.getTitle());
        options.snippet(markerData.getSnippet());
        options.anchor(markerData.getAnchorU(), markerData.getAnchorV());
        options.rotation(markerData.getRotation());
        options.alpha(markerData.getAlpha());
        options.draggable(markerData.isDraggable());
        options.flat(markerData.isFlat());
        options.visible(markerData.isVisible());
        options.infoWindowAnchor(markerData.getInfoWindowAnchorU(), markerData.getInfoWindowAnchorV());
    }

    /**
     * Converts the app's coordinate type to the Maps type field by field; null maps to null.
     */
    public static LatLng toLatLng(GeoLatLng latLng) {
        return latLng != null ? new LatLng(latLng.latitude, latLng.longitude) : null;
    }
}
