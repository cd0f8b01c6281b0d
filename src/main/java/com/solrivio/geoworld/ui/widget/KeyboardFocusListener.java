/*
 * Focus listener installed by KeyboardHelper.attachTo. It first forwards to the listener the field
 * already had, then shows the custom keyboard when an enabled view gains focus.
 */
package com.solrivio.geoworld.ui.widget;

import android.view.View;

/**
 * Helper class to wrap View.OnFocusChangeListener
 */
class KeyboardFocusListener implements View.OnFocusChangeListener {
    final KeyboardHelper helper;
    final View.OnFocusChangeListener wrappedListener;

    KeyboardFocusListener(KeyboardHelper helper, View.OnFocusChangeListener wrappedListener) {
        this.helper = helper;
        this.wrappedListener = wrappedListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Null when the field had no listener before attachTo replaced it.
        if (wrappedListener != null) {
            wrappedListener.onFocusChange(v, hasFocus);
        }
        // Losing focus never hides the keyboard; disabled views do not show it either.
        if (hasFocus) {
            if (v.isEnabled()) {
                if (helper.keyboardListener != null) {

                }
                helper.showKeyboard(v);
            }
        }
    }
}
