/*
 * Animates the master container's left and right margins from their values at construction down to
 * zero, writing them into the given layout params and reapplying those params on every frame.
 */
package com.solrivio.geoworld.activities;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class MasterMarginAnimation extends Animation {

    final MultiPaneBrowseActivity activity;
    final android.support.design.widget.CoordinatorLayout.LayoutParams layoutParams;
    final int startLeftMargin;
    final int endLeftMargin;
    final int startRightMargin;
    final int endRightMargin;

    MasterMarginAnimation(MultiPaneBrowseActivity activity, android.support.design.widget.CoordinatorLayout.LayoutParams layoutParams) {
        this.activity = activity;
        this.layoutParams = layoutParams;
        // Start margins are captured here, so the params must already hold the starting margins
        // when this animation is built.
        startLeftMargin = layoutParams.leftMargin;
        endLeftMargin = 0;
        startRightMargin = layoutParams.rightMargin;
        endRightMargin = 0;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // Linear step toward zero with truncation: a left margin of 120 at interpolated time 0.25
        // gives 120 + (int)(-30) = 90, and at 1.0 gives 0.
        layoutParams.leftMargin = startLeftMargin + (int) (interpolatedTime * (endLeftMargin - startLeftMargin));
        layoutParams.rightMargin = startRightMargin + (int) (interpolatedTime * (endRightMargin - startRightMargin));

        // Setting the params again is what makes the container lay out with the new margins on
        // each frame.
        activity.mMasterContainer.setLayoutParams(layoutParams);

    }
}
