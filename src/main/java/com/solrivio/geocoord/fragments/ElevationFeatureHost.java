package com.solrivio.geocoord.fragments;

/**
 * Marks a host that offers the elevation features; it asks for no members.
 */
public interface ElevationFeatureHost {
}
