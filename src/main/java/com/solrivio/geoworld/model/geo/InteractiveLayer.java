/*
 * A layer that streams its features so the map can build shapes from them, decides which shapes
 * belong to it, and is told when a shape has been made for a feature.
 */
package com.solrivio.geoworld.model.geo;

import com.solrivio.geoworld.model.Feature;

import rx.Observable;

/**
 * A layer whose features are loaded as shapes on the map.
 */
public interface InteractiveLayer extends Layer, LayerRef {
    Observable<Feature> observeFeatures();

    boolean accepts(Shape shape);

    void onShapeCreated(Feature feature, Shape shape);
}
