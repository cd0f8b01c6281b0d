/*
 * Anything with one map location; SelectablePointShape implements it so shapes can be clustered.
 */
package com.solrivio.geoworld.model.geo;

/**
 * An object placed on the map at one location.
 */
public interface GeoObject {
    GeoLatLng getLocation();
}
