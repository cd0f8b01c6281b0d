/*
 * Base class whose layout, bounds and draw hooks all do nothing until a subclass overrides them.
 */
package com.solrivio.geoworld.ui.widget;

import android.graphics.Canvas;
import android.widget.ImageView;

public abstract class ImageViewDelegate {

    /**
     * Stored privately, with no accessor declared here for subclasses.
     */
    private final ImageView imageView;

    public ImageViewDelegate(ImageView imageView) {
        this.imageView = imageView;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    protected void onBoundsChanged(boolean changed, int left, int top, int right, int bottom) {
    }

    protected void onPreDraw(Canvas canvas) {
    }

    protected void onPostDraw(Canvas canvas) {
    }

}
