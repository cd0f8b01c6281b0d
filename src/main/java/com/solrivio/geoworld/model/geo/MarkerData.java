/*
 * A map-library-neutral description of a marker, with setters that return the same object so calls
 * can be chained.
 */
package com.solrivio.geoworld.model.geo;

/**
 * What a marker shows, free of any map library.
 */
public interface MarkerData {
    MarkerData setPosition(GeoLatLng latLng);

    MarkerData setTitle(String title);

    MarkerData setSnippet(String snippet);

    GeoLatLng getPosition();

    String getTitle();

    String getSnippet();

    float getAnchorU();

    float getAnchorV();

    boolean isDraggable();

    boolean isVisible();

    boolean isFlat();

    float getRotation();

    float getInfoWindowAnchorU();

    float getInfoWindowAnchorV();

    float getAlpha();
}
