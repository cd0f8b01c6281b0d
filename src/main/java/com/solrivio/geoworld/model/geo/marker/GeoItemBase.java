/*
 * Wraps a geo object as a map clustering item, so the clustering library reads its position from
 * the wrapped object's location, converted into the Maps LatLng type on each call. Equality and
 * hash code follow the wrapped object alone, within one concrete class.
 */
package com.solrivio.geoworld.model.geo.marker;

import com.solrivio.geoworld.model.geo.GeoLatLng;
import com.solrivio.geoworld.model.geo.GeoObject;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class GeoItemBase<T extends GeoObject> implements ClusterItem
{
    private final T geo;

    public GeoItemBase(T geo) {
        // The wrapped object is required because position, equality and hash code all read it
        // directly.
        if (geo == null) throw new NullPointerException();
        this.geo = geo;
    }

    public T getGeo() {
        return geo;
    }

    @Override
    public LatLng getPosition() {
        final GeoLatLng latLng = geo.getLocation();
        return new LatLng(latLng.latitude, latLng.longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means a base item and a subclass item wrapping the same object are
        // never equal.
        if (o == null || getClass() != o.getClass()) return false;

        final GeoItemBase that = (GeoItemBase) o;
        return geo.equals(that.geo);
    }

    @Override
    public int hashCode() {
        return geo.hashCode();
    }
}
