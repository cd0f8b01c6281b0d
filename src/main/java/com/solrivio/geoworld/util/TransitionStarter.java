/*
 * Registers a one-shot pre-draw listener on the anchor view, which starts the activity's postponed
 * enter transition when that view is about to draw.
 */
package com.solrivio.geoworld.util;

public class TransitionStarter
{
    public static void startTransitionOnDraw(android.app.Activity activity, android.view.View anchorView) {
        android.view.ViewTreeObserver vto = anchorView.getViewTreeObserver();
        vto.addOnPreDrawListener(new PostponedTransitionListener(anchorView, activity));
    }
}
