/*
 * Each layout, size change and draw runs the normal ImageView step and then, if a delegate is set,
 * calls the matching hook on it. Passing null to setDelegate turns the hooks off.
 */
package com.solrivio.geoworld.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view that hands its layout and draw steps to an ImageViewDelegate, when one is set.
 */
public class DelegatingImageView extends AppCompatImageView {

    private ImageViewDelegate delegate;

    public DelegatingImageView(Context context) {
        super(context);
    }

    public DelegatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(ImageViewDelegate delegate) {
        this.delegate = delegate;
        // invalidate asks for a redraw so the new delegate's draw hooks run. It does not request a
        // layout.
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (delegate != null) {
            delegate.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (delegate != null) {
            // A size change is reported as a changed layout with the view's current edges, not
            // with the new width and height.
            delegate.onBoundsChanged(true, getLeft(), getTop(), getRight(), getBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (delegate != null) {
            // Whatever onPreDraw draws lies beneath the image, and onPostDraw draws above it.
            delegate.onPreDraw(canvas);
        }
        super.onDraw(canvas);
        if (delegate != null) {
            delegate.onPostDraw(canvas);
        }
    }
}
