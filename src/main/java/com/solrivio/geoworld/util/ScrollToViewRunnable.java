/*
 * Scrolls to the midpoint of the precomputed top and bottom minus the view's height, read only
 * when run, then focuses the view. For example, top 1000, bottom 1200 and height 200 scroll to
 * 900.
 */
package com.solrivio.geoworld.util;

final class ScrollToViewRunnable implements Runnable
{
    final android.view.View view;
    final android.widget.ScrollView scrollView;
    final int bottom;
    final int top;

    ScrollToViewRunnable(android.view.View view, android.widget.ScrollView scrollView, int top, int bottom) {
        this.view = view;
        this.scrollView = scrollView;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void run() {
        int height = view.getHeight();
        int scrollTo = (top + bottom) / 2 - height;
        scrollView.smoothScrollTo(0, scrollTo);
        view.requestFocus();
    }
}
