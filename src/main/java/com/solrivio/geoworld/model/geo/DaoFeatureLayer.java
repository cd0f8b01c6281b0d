/*
 * Adapts one SQLiteFeatureDao into an interactive map layer. Features are streamed from the DAO's
 * observeAll. The SRID is read from the feature type's geometry property. Bounds come from
 * scanning every feature's envelope. Equality and hashing use only the feature type name.
 */
package com.solrivio.geoworld.model.geo;

import com.solrivio.geoworld.dao.SQLiteFeatureDao;
import com.solrivio.geoworld.model.Feature;
import com.solrivio.geoworld.model.properties.AbstractGeometryProperty;
import com.vividsolutions.jts.geom.Geometry;

import rx.Observable;

/**
 * A layer over one feature table. Two layers over the same table are equal, so a presenter holds
 * each table once.
 */
public class DaoFeatureLayer implements InteractiveLayer {
    private final SQLiteFeatureDao dao;

    public DaoFeatureLayer(SQLiteFeatureDao dao) {
        this.dao = dao;
    }

    @Override
    public Observable<Feature> observeFeatures() {
        return dao.observeAll();
    }

    @Override
    public boolean accepts(Shape shape) {
        // Compares by reference, so a shape is accepted only if it was created with this exact
        // layer object, not one that is merely equal.
        return shape.getLayer() == this;
    }

    /**
     * No per-shape work is needed for this layer.
     */
    @Override
    public void onShapeCreated(Feature feature, Shape shape) {
    }

    @Override
    public int getSrid() {
        AbstractGeometryProperty geometryProperty = dao.getFeatureType().getGeometryProperty();
        // A feature type with no geometry property reports SRID 0.
        return geometryProperty != null ? geometryProperty.getSrid() : 0;
    }

    @Override
    public boolean isEnabled() {
        // Always enabled, since this layer has no on/off state of its own.
        return true;
    }

    /** The box of the table's geometries (longitude as x, latitude as y), or null when it has none. */
    @Override
    public GeoLatLngBounds getBounds() {
        GeoLatLngBoundsBuilder builder = null;
        // Walks every feature in the table on each call, so the cost grows with table size.
        for (Feature feature : dao) {
            Geometry geometry = feature.getGeometry();
            // Null and empty geometries are skipped, so a table holding only those yields null.
            if (geometry != null && !geometry.isEmpty()) {
                com.vividsolutions.jts.geom.Envelope env = geometry.getEnvelopeInternal();
                if (builder == null) {
                    builder = new GeoLatLngBoundsBuilder();
                }
                // Envelope Y becomes latitude and X becomes longitude, so a point at x=12, y=48
                // adds a box from (48,12) to (48,12).
                builder.include(new GeoLatLngBounds(new GeoLatLng(env.getMinY(), env.getMinX()),
                        new GeoLatLng(env.getMaxY(), env.getMaxX())));
            }
        }
        return builder != null ? builder.build() : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DaoFeatureLayer
                && dao.getFeatureType().getName().equals(((DaoFeatureLayer) o).dao.getFeatureType().getName());
    }

    @Override
    public int hashCode() {
        return dao.getFeatureType().getName().hashCode();
    }
}
