/*
 * Lets a preview row take part in a list's checked state, which it shows through its activated
 * state.
 */
package com.solrivio.geocoord.fragments.csvimport;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A row of the line preview (layout list_item_textline) that can be checked: the selected line.
 */
public class CheckableLineLayout extends LinearLayout implements Checkable {
    private boolean checked;

    public CheckableLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Mirroring the check into activated lets backgrounds with an activated state highlight
        // the chosen line.
        setActivated(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
