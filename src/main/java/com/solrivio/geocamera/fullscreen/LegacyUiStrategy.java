package com.solrivio.geocamera.fullscreen;

import android.app.Activity;

class LegacyUiStrategy extends UiVisibilityStrategy {
    LegacyUiStrategy(Activity activity, int level, int flags, VisibilityListener listener) {
        super(activity, level, flags, listener);
        // Bit 1 of the window mode lays content out across the whole screen, including decor.
        if ((flags & 1) != 0) {
            activity.getWindow().addFlags(768); // FLAG_LAYOUT_IN_SCREEN | FLAG_LAYOUT_INSET_DECOR
        }
    }

    @Override
    void show() {
        // Level 0 leaves the window and the visibility state untouched.
        if (level > 0) {
            activity.getWindow().clearFlags(1024); // FLAG_FULLSCREEN
            setVisible(true);
        }
    }

    @Override
    void hide() {
        if (level > 0) {
            activity.getWindow().addFlags(1024); // FLAG_FULLSCREEN
            setVisible(false);
        }
    }
}
