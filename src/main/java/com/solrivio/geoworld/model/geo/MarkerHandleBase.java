/*
 * Controls a marker that has already been placed, independent of the map library.
 */
package com.solrivio.geoworld.model.geo;

/**
 * A marker on the map: removed, selected (its info window shown), or asked whether it is.
 */
public interface MarkerHandleBase {
    void remove();

    boolean isInfoWindowShown();

    void select();
}
