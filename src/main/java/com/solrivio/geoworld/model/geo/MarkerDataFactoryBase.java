/*
 * Creates a blank MarkerData that a MapScreen can later turn into a marker.
 */
package com.solrivio.geoworld.model.geo;

/**
 * Makes empty marker data for the map it belongs to.
 */
public interface MarkerDataFactoryBase {
    MarkerData newMarkerData();
}
