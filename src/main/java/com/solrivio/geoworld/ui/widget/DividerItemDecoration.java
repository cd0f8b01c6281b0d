/*
 * Draws the theme's list divider after each child of a RecyclerView managed by a
 * LinearLayoutManager, and reserves matching space for it. The constructor reads the drawable from
 * android.R.attr.listDivider and fixes the axis through setOrientation. onDraw then picks
 * drawVertical or drawHorizontal, while getItemOffsets adds the drawable's intrinsic height below,
 * or intrinsic width to the right of, each item, so the drawn divider lands inside that gap.
 */
package com.solrivio.geoworld.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A one-entry attribute set, so the resolved drawable sits at index 0 of the TypedArray.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;
    private int orientation;

    /**
     * Creates a divider item decoration that can be used with a
     * {@link LinearLayoutManager}
     *
     * @param context     Current context, it will be used to access resources.
     * @param orientation Divider orientation. Should be {@link LinearLayoutManager#HORIZONTAL} or
     *                    {@link LinearLayoutManager#VERTICAL}.
     */
    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        // TypedArray objects are pooled and must be recycled once read; the drawable already taken
        // from it stays usable.
        styledAttributes.recycle();
        // Goes through the validating setter, so an invalid orientation also throws from the
        // constructor.
        setOrientation(orientation);
    }

    /**
     * Sets the orientation for this divider. Should be either {@link LinearLayoutManager#HORIZONTAL}
     * or {@link LinearLayoutManager#VERTICAL}.
     *
     * @param orientation Divider orientation.
     */
    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted; any other value throws
        // IllegalArgumentException and keeps the previous orientation.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // Anything other than VERTICAL is treated as HORIZONTAL, since setOrientation rejects
        // every other value.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // The divider spans the parent's width minus its horizontal padding; width 400 with 16
        // padding on each side draws from 16 to 384.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // Only children currently attached to the RecyclerView are drawn over, so off-screen items
        // cost nothing.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The top edge sits just past the child's bottom margin, which is the gap
            // getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            // A child bottom of 100, margin 0 and a 2px divider give vertical bounds 100 to 102.
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // Mirror of drawVertical: the divider spans the padded height and sits right of each
        // child.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The left edge is just past the child's right margin; right 200, margin 4 and a 2px
            // divider give 204 to 206.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item, the last included, gets a bottom offset equal to the divider height.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            // Horizontal lists reserve the divider width on each item's right side instead.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
