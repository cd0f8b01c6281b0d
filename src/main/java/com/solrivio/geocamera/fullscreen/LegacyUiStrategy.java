/*
 * Toggles visibility on old platforms with the window fullscreen flag alone, and only when the
 * level is above 0. At level 0, show and hide change nothing, not even the recorded state.
 */
package com.solrivio.geocamera.fullscreen;

import android.app.Activity;
import android.view.WindowManager;

class LegacyUiStrategy extends UiVisibilityStrategy {
    LegacyUiStrategy(Activity activity, int level, int flags, VisibilityListener listener) {
        super(activity, level, flags, listener);
        // Flag bit 1 asks once, at construction, for a window laid out over the whole screen with
        // decor insets.
        if ((flags & 1) != 0) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        }
    }

    @Override
    void show() {
        if (level > 0) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setVisible(true);
        }
    }

    @Override
    void hide() {
        if (level > 0) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setVisible(false);
        }
    }
}
