/*
 * Forwards focus changes to CustomKeyboardEditText.handleFocusChange, which requests the keyboard
 * only when an enabled view gains focus.
 */
package com.solrivio.geocoord.ui.widget;

import android.view.View;

class KeyboardFocusRelay implements View.OnFocusChangeListener {
    final CustomKeyboardEditText editText;

    KeyboardFocusRelay(CustomKeyboardEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        editText.handleFocusChange(v, hasFocus);
    }
}
