/*
 * A point shape that clustering can place through its location. Two of them are equal when they
 * share the same layer object and feature id.
 */
package com.solrivio.geoworld.model.geo;

/**
 * A point shape that is placed through the cluster manager, and so is a geo object, equal to
 * another one of the same layer and feature id.
 */
public class SelectablePointShape extends PointShape implements GeoObject {

    public SelectablePointShape(LayerRef layer, String featureId, GeoLatLng position) {
        super(layer, featureId, position);
    }

    @Override
    public GeoLatLng getLocation() {
        return getPosition();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SelectablePointShape)) return false;
        SelectablePointShape that = (SelectablePointShape) o;
        // Ids are compared through String.valueOf, so two null ids count as equal because both
        // become "null".
        return getLayer() == that.getLayer() && String.valueOf(getId()).equals(String.valueOf(that.getId()));
    }

    @Override
    public int hashCode() {
        // Hashing uses the id alone, which is consistent with equals because equal shapes always
        // share an id.
        return String.valueOf(getId()).hashCode();
    }
}
