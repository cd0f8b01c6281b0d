/*
 * Manages the attach action activity's content view around an animator run: the view is made
 * visible as the run starts, and at the end the flag fixed at construction picks between hiding it
 * and finishing the activity, or calling onHidden.
 */
package com.solrivio.geoworld.activities;

import android.animation.Animator;
import android.view.View;

class PickAttachAnimatorListener implements Animator.AnimatorListener {

    final PickAttachActionActivity activity;
    final boolean hideOnEnd;

    PickAttachAnimatorListener(PickAttachActionActivity activity, boolean hideOnEnd) {
        this.activity = activity;
        this.hideOnEnd = hideOnEnd;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        activity.mContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (hideOnEnd) {
            activity.mContentView.setVisibility(View.INVISIBLE);
            activity.finishActivity();
        } else {
            activity.onHidden();
        }
    }

    /**
     * Nothing extra happens on cancel: an Android animator still calls onAnimationEnd after a
     * cancel, so the end handling runs either way.
     */
    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
