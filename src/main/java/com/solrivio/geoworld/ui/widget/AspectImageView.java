/*
 * Measures as usual, then keeps the measured width and sets the height to width times 9/16,
 * ignoring the height spec.
 */
package com.solrivio.geoworld.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view whose height follows its width at a fixed aspect ratio (height / width,
 * 9:16).
 */
public class AspectImageView extends AppCompatImageView {

    private final float aspectRatio = 9f / 16f;

    public AspectImageView(Context context) {
        super(context);
    }

    public AspectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Example: width 1080 gives 1080 times 0.5625 = 607.5, which rounds to 608.
        setMeasuredDimension(width, Math.round(width * aspectRatio));
    }
}
