/*
 * Implements MarkerData as a thin view over one Google Maps MarkerOptions object: setters write
 * into it and return this for chaining, and getters read back from it. Positions convert between
 * the app's GeoLatLng and the Maps LatLng on each call, with null passed through in both
 * directions. Anchor, rotation, alpha and the flags have no setter here, so they report the
 * MarkerOptions defaults unless changed through getOptions.
 */
package com.solrivio.geoworld.model.geo.marker;

import com.solrivio.geoworld.model.geo.GeoLatLng;
import com.solrivio.geoworld.model.geo.MarkerData;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MarkerDataImpl implements MarkerData
{
    private final MarkerOptions options;


    public MarkerDataImpl()
    {
        this.options = new MarkerOptions();
    }


    /**
     * Returns the live options object, not a copy, so changes made through it show up in every
     * getter.
     */
    public MarkerOptions getOptions() {
        return options;
    }

    @Override
    public MarkerData setPosition(GeoLatLng latLng) {
        // A null position is stored as null rather than rejected.
        options.position(latLng != null ? new LatLng(latLng.latitude, latLng.longitude) : null);
        return this;
    }

    @Override
    public MarkerData setTitle(String title) {
        options.title(title);
        return this;
    }

    @Override
    public MarkerData setSnippet(String snippet) {
        options.snippet(snippet);
        return this;
    }

    @Override
    public GeoLatLng getPosition() {
        final LatLng latLng = options.getPosition();
        // A new GeoLatLng is built on each call, so callers never share the stored coordinate
        // object.
        return latLng != null ? new GeoLatLng(latLng.latitude, latLng.longitude) : null;
    }

    @Override
    public String getTitle() {
        return options.getTitle();
    }

    @Override
    public String getSnippet() {
        return options.getSnippet();
    }

    @Override
    public float getAnchorU() {
        return options.getAnchorU();
    }

    @Override
    public float getAnchorV() {
        return options.getAnchorV();
    }

    @Override
    public boolean isDraggable() {
        return options.isDraggable();
    }

    @Override
    public boolean isVisible() {
        return options.isVisible();
    }

    @Override
    public boolean isFlat() {
        return options.isFlat();
    }

    @Override
    public float getRotation() {
        return options.getRotation();
    }

    @Override
    public float getInfoWindowAnchorU() {
        return options.getInfoWindowAnchorU();
    }

    @Override
    public float getInfoWindowAnchorV() {
        return options.getInfoWindowAnchorV();
    }

    @Override
    public float getAlpha() {
        return options.getAlpha();
    }
}
