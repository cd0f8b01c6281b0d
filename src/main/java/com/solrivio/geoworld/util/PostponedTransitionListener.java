/*
 * Starts an activity's postponed enter transition just before the view is first drawn. It removes
 * itself first, so it fires only once, and returning true lets that frame draw.
 */
package com.solrivio.geoworld.util;

final class PostponedTransitionListener implements android.view.ViewTreeObserver.OnPreDrawListener
{
    final android.view.View view;
    final android.app.Activity activity;

    PostponedTransitionListener(android.view.View view, android.app.Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        android.support.v4.app.ActivityCompat.startPostponedEnterTransition(activity);
        return true;
    }
}
