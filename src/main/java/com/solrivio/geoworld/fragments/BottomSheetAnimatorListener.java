/*
 * When a bottom sheet animation in GeoMapFragment ends, sets the sheet to GONE and then runs the
 * optional follow-up action.
 */
package com.solrivio.geoworld.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.solrivio.geoworld.model.geo.AnimationEndAction;

class BottomSheetAnimatorListener extends AnimatorListenerAdapter {

    final GeoMapFragment fragment;
    final AnimationEndAction onEnd;

    BottomSheetAnimatorListener(GeoMapFragment fragment, AnimationEndAction onEnd) {
        this.fragment=fragment;
        this.onEnd=onEnd;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.mBottomSheet.setVisibility(View.GONE);
        // A null onEnd means nothing further happens after the sheet is hidden.
        if (onEnd != null) {
            onEnd.onAnimationEnd();
        }
    }
}
