/*
 * Base for the visibility strategies: it holds the activity, level, flag bits and an optional
 * listener, and tracks a visible state that starts true.
 */
package com.solrivio.geocamera.fullscreen;

import android.app.Activity;

abstract class UiVisibilityStrategy {

    final Activity activity;
    final int level, flags;
    final VisibilityListener listener;
    boolean visible = true;

    UiVisibilityStrategy(Activity activity, int level, int flags, VisibilityListener listener) {
        this.activity = activity;
        this.level = level;
        this.flags = flags;
        this.listener = listener;
    }

    boolean isVisible() {
        return visible;
    }

    /**
     * Every call is reported to a non-null listener, even when the state did not change.
     */
    void setVisible(boolean visible) {
        this.visible = visible;
        if (listener != null) listener.onVisibilityChanged(this.visible);
    }

    abstract void show();

    abstract void hide();

}
