/*
 * All three Animation.AnimationListener callbacks are empty methods, so a subclass overrides only
 * the one it needs.
 */
package com.solrivio.geoworld.util;

import android.view.animation.Animation;

/**
 * An animation listener for those who only care about the end of the animation.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
