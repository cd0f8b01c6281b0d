/*
 * Anything the map can show or hide and zoom to.
 */
package com.solrivio.geoworld.model.geo;

/**
 * A map layer: whether it is shown, and the box its features cover (null when it has none).
 */
public interface Layer {
    boolean isEnabled();

    GeoLatLngBounds getBounds();
}
