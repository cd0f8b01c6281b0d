package com.solrivio.geocoord.ui.widget;

/**
 * Listener used to handle a need to show keyboard for target {@link CustomKeyboardEditText}.
 *
 */
public interface OnShowKeyboardRequestedListener {
    /**
     * inFocus is true to show the keyboard and false on focus loss or when the field is disabled.
     */
    void onShowKeyboardRequested(CustomKeyboardEditText view, boolean inFocus);
}
