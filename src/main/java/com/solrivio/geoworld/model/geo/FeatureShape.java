/*
 * A shape whose id is always a feature id, passed on unchanged to Shape.
 */
package com.solrivio.geoworld.model.geo;

/**
 * A shape that shows one feature; its id is the feature's id.
 */
public abstract class FeatureShape extends Shape {
    protected FeatureShape(LayerRef layer, String featureId) {
        super(layer, featureId);
    }
}
