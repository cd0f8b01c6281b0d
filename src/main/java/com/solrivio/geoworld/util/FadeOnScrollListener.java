/*
 * Fades a view out when an app bar collapses past a set fraction of its scroll range and back in
 * below it. Each offset change feeds a ratio to updateVisibility, where the faded flag lets only a
 * crossing of the threshold start an animation.
 */
package com.solrivio.geoworld.util;

import android.support.design.widget.AppBarLayout;
import android.view.View;

public class FadeOnScrollListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * True while the view is shown at full alpha, as it starts.
     */
    boolean faded = true;
    final View view;
    private float threshold;
    private final long durationMs;

    public FadeOnScrollListener(View view, float threshold, long durationMs) {
        this.view = view;
        this.threshold = threshold;
        this.durationMs = durationMs;
        if (durationMs <= 0) {
            throw new IllegalArgumentException("invalid duration");
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // The offset is zero or negative while collapsing, so -150 of a 300 range gives a ratio of
        // 0.5.
        updateVisibility((float)Math.abs(verticalOffset) / (float)totalScrollRange);
    }

    private void updateVisibility(float offsetRatio) {
        if (offsetRatio >= threshold) {
            if (faded) {
                view.animate()
                        .alpha(0.0f)
                        .setDuration(durationMs)
                        .setListener(new HideOnAnimationEndListener(this))
                        .start();
                faded = false;
            }
        } else {
            if (!faded) {
                view.animate()
                        .alpha(1.0f)
                        .setDuration(durationMs)
                        .setListener(new ShowOnAnimationStartListener(this))
                        .start();
                faded = true;
            }
        }
    }

}
