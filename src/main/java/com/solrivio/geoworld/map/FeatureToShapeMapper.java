/*
 * Turns each Feature emitted by a layer into a map Shape: it asks the presenter to create the
 * shape and, if one was made, to draw it and notify its layer.
 */
package com.solrivio.geoworld.map;

import com.solrivio.geoworld.model.Feature;
import com.solrivio.geoworld.model.geo.InteractiveLayer;
import com.solrivio.geoworld.model.geo.Shape;

import rx.functions.Func1;

/** {@link FeatureToShapeMapper} maps a {@link Feature} to a {@link Shape}. */
class FeatureToShapeMapper implements Func1<Feature, Shape> {
    final GeoMapPresenter presenter;
    final InteractiveLayer layer;

    FeatureToShapeMapper(GeoMapPresenter presenter, InteractiveLayer layer) {
        this.presenter = presenter;
        this.layer = layer;
    }

    @Override
    public Shape call(Feature feature) {
        Shape shape = presenter.createShape(layer, feature);
        // A null shape is not drawn but is still returned, so the merged stream emits null for
        // that feature.
        if (shape != null) {
            presenter.updateShape(feature, shape);
        }

        return shape;
    }
}
