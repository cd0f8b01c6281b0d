/*
 * Sets its view to GONE once the animator ends. The view is fixed at construction.
 */
package com.solrivio.geoworld.util;

/**
 * Runs after cancel as well as on normal completion, so an interrupted animation still hides the
 * view.
 */
final class HideAfterScaleOutListener extends android.animation.AnimatorListenerAdapter
{
    final android.view.View view;

    HideAfterScaleOutListener(android.view.View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        // GONE also removes the view from layout, not only from sight.
        view.setVisibility(android.view.View.GONE);
    }
}
