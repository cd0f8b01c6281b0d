/*
 * setState is the only entry point. State 0 only hides the switcher and keeps whichever child was
 * last displayed.
 */
package com.solrivio.geoworld.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

/**
 * Shows one of the placeholders that stand in for an empty list. Its children are, in order, the
 * loading view, the empty view and the no-search-match view. State 0 hides the switcher (the list
 * shows), 1 shows loading, 2 empty and 3 no search match.
 */
public class PlaceholderSwitcher extends ViewAnimator {

    public PlaceholderSwitcher(Context context) {
        super(context);
    }

    public PlaceholderSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state) {
        if (state == 0) {
            setVisibility(View.GONE);
        } else {
            // The index is the state minus one, so state 3 selects child 2. The child is set
            // before the switcher is made visible.
            setDisplayedChild(state - 1);
            setVisibility(View.VISIBLE);
        }
    }
}
