/*
 * Lets layouts set a TextInputLayout hint through a hintText binding attribute; the value goes
 * straight to setHint.
 */
package com.solrivio.geoworld.ui;

import android.databinding.BindingAdapter;
import android.support.design.widget.TextInputLayout;

/**
 * Binding adapters of the app's layouts.
 */
public class BindingAdapters {

    @BindingAdapter("hintText")
    public static void bindHintText(TextInputLayout layout, String hint) {
        layout.setHint(hint);
    }
}
