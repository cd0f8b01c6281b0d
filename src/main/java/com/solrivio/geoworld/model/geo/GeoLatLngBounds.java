/*
 * Holds two corner points as given; nothing checks that southwest is actually south or west of
 * northeast.
 */
package com.solrivio.geoworld.model.geo;

/**
 * A latitude/longitude box given by its south-west and north-east corners.
 */
public class GeoLatLngBounds {
    public final GeoLatLng southwest;
    public final GeoLatLng northeast;

    public GeoLatLngBounds(GeoLatLng southwest, GeoLatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
