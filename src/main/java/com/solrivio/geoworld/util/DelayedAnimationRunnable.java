/*
 * Holds a context, a view and an animation resource so that ViewAnimations can post a drop for
 * later; run delegates to startAnimationById, which checks visibility at that moment.
 */
package com.solrivio.geoworld.util;

final class DelayedAnimationRunnable implements Runnable
{
    final android.content.Context context;
    final android.view.View view;
    final int animResId;

    DelayedAnimationRunnable(android.content.Context context, android.view.View view, int animResId) {
        this.context = context;
        this.view = view;
        this.animResId = animResId;
    }

    @Override
    public void run() {
        ViewAnimations.startAnimationById(context, view, animResId);
    }
}
