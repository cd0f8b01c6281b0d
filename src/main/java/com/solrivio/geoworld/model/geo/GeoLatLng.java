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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GeoLatLng)) return false;
        GeoLatLng that = (GeoLatLng) o;
        return Double.compare(latitude, that.latitude) == 0 && Double.compare(longitude, that.longitude) == 0;
    }

    @Override
    public int hashCode() {
        long a = Double.doubleToLongBits(latitude), b = Double.doubleToLongBits(longitude);
        return 31 * (int) (a ^ (a >>> 32)) + (int) (b ^ (b >>> 32));
    }

    @Override
    public String toString() {
        return "GeoLatLng(" + latitude + ", " + longitude + ")";
    }
}
