/*
 * The base of all map shapes: an immutable pair of the source layer and the id of what is shown.
 */
package com.solrivio.geoworld.model.geo;

/**
 * A drawn map object that belongs to a layer and carries the id of what it shows.
 */
public abstract class Shape {
    private final LayerRef layer;
    private final String id;

    protected Shape(LayerRef layer, String id) {
        this.layer = layer;
        this.id = id;
    }

    public LayerRef getLayer() {
        return layer;
    }

    public String getId() {
        return id;
    }
}
