/*
 * Starts the attach activity's animation from the floating button at the content view's first
 * global layout, once its size is known.
 */
package com.solrivio.geoworld.activities;

import android.view.ViewTreeObserver;

class PickAttachLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PickAttachActionActivity activity;

    PickAttachLayoutListener(PickAttachActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.animateFromFab(false);
        // Removing the listener stops later layout passes from replaying the animation.
        activity.mContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
