/*
 * Receives each newly built Keyboard before KeyboardHelper assigns it to its view, so the keyboard
 * can be adjusted first.
 */
package com.solrivio.geoworld.ui.widget;

import android.inputmethodservice.Keyboard;

public interface KeyboardSetListener {
    void onKeyboardSet(Keyboard keyboard);
}
