/*
 * Animator listener that sets its owner's view to GONE once an animation ends, so a faded-out view
 * stops taking layout space and touches.
 */
package com.solrivio.geoworld.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideOnAnimationEndListener extends AnimatorListenerAdapter  {

    final FadeOnScrollListener owner;

    HideOnAnimationEndListener(FadeOnScrollListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.view.setVisibility(View.GONE);
    }
}
