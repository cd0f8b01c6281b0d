/*
 * Calls GeoMapFragment.updateMapPadding on every frame of a value animation.
 */
package com.solrivio.geoworld.fragments;

import android.animation.ValueAnimator;

class MapAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final GeoMapFragment fragment;

    MapAnimationUpdateListener(GeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        fragment.updateMapPadding();
    }
}
