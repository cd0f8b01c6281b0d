/*
 * Forwards a click to CustomKeyboardEditText.showKeyboardOnClick, which asks for the keyboard only
 * if the clicked view is enabled.
 */
package com.solrivio.geocoord.ui.widget;

import android.view.View;

class KeyboardClickListener implements View.OnClickListener {
    final CustomKeyboardEditText editText;

    KeyboardClickListener(CustomKeyboardEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.showKeyboardOnClick(v);
    }
}
