/*
 * Each fadeIn call starts a new alpha animation from 0 to 1 on the view, lasting the current
 * duration, which is 300 ms unless setDuration changed it.
 */
package com.solrivio.geoworld.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Fades a view in from transparent to opaque.
 */
public class FadeInAnimator {
    private long duration = 300L;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void fadeIn(View view) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
