/*
 * Animates a view from its current position, size and left and right margins to target values. On
 * each frame it moves the view with setX and setY and writes the size and margins into its layout
 * params. The start values are captured when the object is constructed. The view, and for
 * createBetween the target as well, must use MarginLayoutParams, or the casts throw.
 */
package com.solrivio.geoworld.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

public class BoundsAnimation extends android.view.animation.Animation
{
    private View view;
    private int startHeight, targetHeight;
    private int startWidth, targetWidth;
    private float startX, targetX;
    private float startY, targetY;
    private int startLeftMargin, targetLeftMargin;
    private int startRightMargin, targetRightMargin;

    /**
     * Reads the target's current coordinates, size and margins, so the target must already be laid
     * out; an unmeasured target reports width and height 0, and the source would shrink to
     * nothing.
     */
    public static BoundsAnimation createBetween(View source, View target) {

        ViewGroup.MarginLayoutParams destLp = (ViewGroup.MarginLayoutParams)target.getLayoutParams();

        BoundsAnimation result =
                new BoundsAnimation(source, target.getX(), target.getY(), target.getWidth(), target.getHeight(), destLp.leftMargin, destLp.rightMargin);
        return result;
    }

    /**
     * Start values come from the view now, not when the animation starts, so any move or resize of
     * the view in between is overwritten on the first frame.
     */
    public BoundsAnimation(View view, float targetX, float targetY, int targetWidth, int targetHeight, int targetLeftMargin, int targetRightMargin)
    {
        this.view = view;
        this.targetX = targetX;
        this.targetY = targetY;
        this.startX = view.getX();
        this.startY = view.getY();
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.startWidth = view.getWidth();
        this.startHeight = view.getHeight();
        this.targetLeftMargin = targetLeftMargin;
        this.targetRightMargin = targetRightMargin;

        this.startLeftMargin = ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).leftMargin;
        this.startRightMargin = ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).rightMargin;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        float x = startX + (targetX - startX) * interpolatedTime;
        float y = startY + (targetY - startY) * interpolatedTime;
        // Sizes and margins are truncated toward zero after scaling: width 100 to 300 at time 0.5
        // gives 100 + 100 = 200, and at 0.33 it gives 100 + (int)66.0 = 166.
        int width = startWidth + (int)((targetWidth - startWidth) * interpolatedTime);
        int height = startHeight + (int)((targetHeight - startHeight) * interpolatedTime);
        int leftMargin = startLeftMargin + (int)((targetLeftMargin - startLeftMargin) * interpolatedTime);
        int rightMargin = startRightMargin + (int)((targetRightMargin - startRightMargin) * interpolatedTime);

        view.setX(x);
        view.setY(y);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
        // The layout params are changed in place, and requestLayout is what makes the new size and
        // margins take effect.
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
