/*
 * Turns a JTS point into a GeoLatLng by swapping axis order, using y as the latitude and x as the
 * longitude.
 */
package com.solrivio.geoworld.model.geo;

import com.vividsolutions.jts.geom.Point;

/**
 * Reads a JTS point whose x is the longitude and y the latitude.
 */
public final class GeoLatLngConverter {
    private GeoLatLngConverter() {
    }

    public static GeoLatLng toGeoLatLng(Point point) {
        return new GeoLatLng(point.getY(), point.getX());
    }
}
