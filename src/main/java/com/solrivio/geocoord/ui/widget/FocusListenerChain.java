/*
 * Runs two focus listeners in turn: the optional primary first, then the secondary, which must not
 * be null because it is called unchecked. CustomKeyboardEditText nests these chains so listeners
 * set from outside fire before its own keyboard relay.
 */
package com.solrivio.geocoord.ui.widget;

import android.view.View;

/**
 * Reference to original Focus Listener is kept to be triggered prior to internal
 * listener.
 *
 */
public class FocusListenerChain implements View.OnFocusChangeListener {

    private final View.OnFocusChangeListener primary;

    private final View.OnFocusChangeListener secondary;

    public FocusListenerChain(View.OnFocusChangeListener primary,
                              View.OnFocusChangeListener secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (null != primary) {
            primary.onFocusChange(v, hasFocus);
        }

        secondary.onFocusChange(v, hasFocus);
    }
}
