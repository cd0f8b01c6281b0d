/*
 * Holds a latitude and longitude in degrees as final values; no range checks are made.
 */
package com.solrivio.geoworld.model.geo;

/**
 * A latitude/longitude pair in degrees (WGS84), free of any map library.
 */
public class GeoLatLng {
    public final double latitude;
    public final double longitude;

    public GeoLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
