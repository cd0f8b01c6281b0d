package com.solrivio.geoworld.fragments;

/**
 * Told of each layer table that a WFS import has added.
 */
interface LayerImportListener {
    void onLayerImported(String layerName);
}
