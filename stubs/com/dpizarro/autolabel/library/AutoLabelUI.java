/*
 * Stand-in for AutoLabelUI (com.github.DavidPizarro:AutoLabelUI, com.dpizarro.autolabel.library),
 * which no registry reachable here serves. It keeps only the members the app calls: a row of
 * small text labels that can be added one by one and cleared.
 */
package com.dpizarro.autolabel.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AutoLabelUI extends LinearLayout {

    public AutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds one label showing the given text; returns true as the library does. */
    public boolean addLabel(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int pad = Math.round(4 * getResources().getDisplayMetrics().density);
        label.setPadding(pad, 0, pad, 0);
        addView(label);
        return true;
    }

    /** Removes every label. */
    public void clear() {
        removeAllViews();
    }
}
