/*
 * When a symbols keyboard is set, scans its keys and gives the key whose only code is -12345 a
 * white check icon drawn from ProjectionEditActivity's resources.
 */
package com.solrivio.geocoord.activities;

import android.inputmethodservice.Keyboard;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.ui.widget.KeyboardSetListener;

import java.util.List;

class KeyboardIconListener implements KeyboardSetListener {
    final ProjectionEditActivity activity;

    KeyboardIconListener(final ProjectionEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardSet(final Keyboard symbolsKeyboard) {
        List<Keyboard.Key> keyList = symbolsKeyboard.getKeys();
        for (Keyboard.Key key : keyList) {
            // Keys with no codes or with several codes are skipped, so only a key whose sole code
            // matches gets the icon.
            if ((key.codes != null) && (key.codes.length == 1)) {
                // The key with the custom code -12345 gets a check icon
                if (key.codes[0] == -12345) {
                    key.icon = activity.getResources().getDrawable(R.drawable.ic_check_white_24dp);
                }
            }
        }
    }
}
