/*
 * Adds no behaviour to AppCompatImageView. Its two constructors allow creation from code and
 * inflation from a layout.
 */
package com.solrivio.geoworld.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The image view of an album's cover.
 */
public class ForegroundImageView extends AppCompatImageView {

    public ForegroundImageView(Context context) {
        super(context);
    }

    public ForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
