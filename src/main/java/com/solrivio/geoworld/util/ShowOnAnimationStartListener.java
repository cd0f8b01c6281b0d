/*
 * Animator listener that makes its owner's view VISIBLE as soon as an animation starts, so a
 * fade-in is seen from its first frame rather than after it ends.
 */
package com.solrivio.geoworld.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowOnAnimationStartListener extends AnimatorListenerAdapter  {

    final FadeOnScrollListener owner;

    ShowOnAnimationStartListener(FadeOnScrollListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.view.setVisibility(View.VISIBLE);
    }
}
