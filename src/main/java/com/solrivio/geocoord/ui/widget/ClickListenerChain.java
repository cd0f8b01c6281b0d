package com.solrivio.geocoord.ui.widget;

import android.view.View;

/**
 * Reference to original Click Listener is kept to be triggered prior to internal
 * listener.
 *
 */
public class ClickListenerChain implements View.OnClickListener {

    private final View.OnClickListener primary;

    private final View.OnClickListener secondary;

    public ClickListenerChain(View.OnClickListener primary,
                              View.OnClickListener secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public void onClick(View v) {
        // The primary may be null and is skipped; the secondary must be non-null, as it is always
        // called.
        if (null != primary) {
            primary.onClick(v);
        }

        secondary.onClick(v);
    }
}
