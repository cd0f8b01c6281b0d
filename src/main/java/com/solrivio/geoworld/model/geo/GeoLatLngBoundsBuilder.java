/*
 * Accumulates the smallest south and west and the largest north and east values across included
 * boxes. For example, including (10,20)-(12,25) and then (5,30)-(8,40) builds (5,20)-(12,40).
 */
package com.solrivio.geoworld.model.geo;

/**
 * Grows a box to take in each bounds it is given; build() requires at least one.
 */
public class GeoLatLngBoundsBuilder {
    /**
     * The infinite starting values make the first include take its values directly.
     */
    private double south = Double.POSITIVE_INFINITY;
    private double west = Double.POSITIVE_INFINITY;
    private double north = Double.NEGATIVE_INFINITY;
    private double east = Double.NEGATIVE_INFINITY;

    public GeoLatLngBoundsBuilder include(GeoLatLngBounds bounds) {
        south = Math.min(south, bounds.southwest.latitude);
        west = Math.min(west, bounds.southwest.longitude);
        north = Math.max(north, bounds.northeast.latitude);
        east = Math.max(east, bounds.northeast.longitude);
        return this;
    }

    public GeoLatLngBounds build() {
        // South stays above north only if include was never called, so this detects an empty
        // builder.
        if (south > north) {
            throw new IllegalStateException("no included bounds");
        }
        return new GeoLatLngBounds(new GeoLatLng(south, west), new GeoLatLng(north, east));
    }
}
