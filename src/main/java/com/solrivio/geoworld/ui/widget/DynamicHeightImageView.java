/*
 * After the normal measure, the measured height is replaced by the rounded product of width and
 * ratio whenever the ratio is above 0.
 */
package com.solrivio.geoworld.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A delegating image view whose height follows its width at the set aspect ratio (height / width);
 * 0 leaves the measured height as it is.
 */
public class DynamicHeightImageView extends DelegatingImageView {

    private float aspectRatio;

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        // A layout is requested only when the ratio actually changes.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Zero and negative ratios keep the height from super. Example: width 400 at ratio 0.75
        // gives height 300.
        if (aspectRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round(width * aspectRatio));
        }
    }
}
