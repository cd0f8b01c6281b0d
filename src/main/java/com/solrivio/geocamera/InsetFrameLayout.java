/*
 * Switches a frame between padding for the system bars and using the full screen, as the bars are
 * shown or hidden.
 */
package com.solrivio.geocamera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that keeps its children clear of the system bars while they are shown, and uses the
 * whole screen while they are hidden.
 */
public class InsetFrameLayout extends FrameLayout {

    public InsetFrameLayout(Context context) {
        super(context);
    }

    public InsetFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told whether the system bars are now visible. */
    public void onVisibilityChanged(boolean visible) {
        setFitsSystemWindows(visible);
        // Turning fitsSystemWindows on doesn't pad at once, so the insets are asked for again;
        // turning it off leaves the old padding in place, so it is cleared by hand.
        if (visible) {
            requestApplyInsets();
        } else {
            setPadding(0, 0, 0, 0);
        }
    }
}
