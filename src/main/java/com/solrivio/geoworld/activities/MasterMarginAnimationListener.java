package com.solrivio.geoworld.activities;

import android.view.animation.Animation;

import com.solrivio.geoworld.util.AnimationEndListener;

class MasterMarginAnimationListener extends AnimationEndListener {

    final MultiPaneBrowseActivity activity;
    final android.support.design.widget.CoordinatorLayout.LayoutParams layoutParams;

    MasterMarginAnimationListener(MultiPaneBrowseActivity activity, android.support.design.widget.CoordinatorLayout.LayoutParams layoutParams) {
        this.activity = activity;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        // Once the animation ends, the keyline is set to 0 and the params are applied to the master
        // container again.
        layoutParams.keyline = 0;
        activity.mMasterContainer.setLayoutParams(layoutParams);
    }
}
