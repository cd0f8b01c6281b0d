/*
 * A callback with no arguments, handed to MapScreen.hideBottomSheet, which also accepts null.
 */
package com.solrivio.geoworld.model.geo;

/**
 * Run when a map view animation has ended.
 */
public interface AnimationEndAction {
    void onAnimationEnd();
}
