/*
 * Click listener that shows the helper's custom keyboard for the clicked view, so a tap on an
 * already focused field, which raises no focus change, still brings it up.
 */
package com.solrivio.geoworld.ui.widget;

import android.view.View;

/**
 * Click listener class that shows the keyboard
 */
class KeyboardClickListener implements View.OnClickListener {
    final KeyboardHelper helper;

    KeyboardClickListener(KeyboardHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.showKeyboard(v);
    }
}
