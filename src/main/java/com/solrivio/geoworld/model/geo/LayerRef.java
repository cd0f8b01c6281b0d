/*
 * Gives a shape the SRID of its source layer.
 */
package com.solrivio.geoworld.model.geo;

/**
 * What a shape knows of the layer it came from: the SRID of the layer's geometries.
 */
public interface LayerRef {
    int getSrid();
}
