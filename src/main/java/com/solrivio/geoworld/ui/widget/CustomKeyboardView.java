/*
 * Adds nothing to KeyboardView. It has only the constructors that take attributes, so it is made
 * by layout inflation or with explicit attributes, never from a Context alone.
 */
package com.solrivio.geoworld.ui.widget;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The keyboard view of the transform screen; KeyboardPanelController gives it the keyboard of the
 * focused coordinate field.
 */
public class CustomKeyboardView extends KeyboardView {

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
