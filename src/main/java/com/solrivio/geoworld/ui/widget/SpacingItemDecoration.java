/*
 * Adds fixed pixel spacing between RecyclerView items along the layout's axis, with optional space
 * before the first item and after the last. Items from adapter position 1 on get the spacing on
 * their leading edge, top for vertical and left for horizontal. includeStart extends this to
 * position 0, and includeEnd gives the last item a trailing offset. With uniform set, both leading
 * or both trailing edges get it whatever the axis.
 */
package com.solrivio.geoworld.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Offset in pixels; 0 or a negative value turns all offsets off.
     */
    private int spacing;
    private boolean includeStart;
    private boolean includeEnd;
    /**
     * When true, top and left, or bottom and right, are set together.
     */
    private boolean uniform;

    public SpacingItemDecoration(int spacing) {
        this(spacing, false, false, false);
    }

    public SpacingItemDecoration(int spacing, boolean includeStart, boolean includeEnd, boolean uniform) {
        this.spacing = spacing;
        this.includeStart = includeStart;
        this.includeEnd = includeEnd;
        this.uniform = uniform;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base implementation zeroes outRect, so every edge not set below stays 0.
        super.getItemOffsets(outRect, view, parent, state);
        if (spacing > 0) {
            // Matches whenever parent.getChildAdapterPosition(view) is 1 or more, and below 1 only with includeStart; &&
            // binds tighter than ||.
            if (includeStart && (parent.getChildAdapterPosition(view) < 1) || parent.getChildAdapterPosition(view) >= 1) {
                // With spacing 8 in a vertical list, position 0 gets top 0 unless includeStart is
                // set, and each later item gets top 8.
                if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
                    outRect.top = spacing;
                } else {
                    outRect.left = spacing;
                }
                if (uniform) {
                    // In a vertical list this also indents each matching item by spacing on the
                    // left.
                    outRect.left = outRect.top = spacing;
                }
            }
            // Only the view whose parent.getChildLayoutPosition(view) equals the item count minus one gets the end
            // offset.
            if (includeEnd && parent.getChildLayoutPosition(view) == getItemCount(parent) - 1) {
                if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
                    outRect.bottom = spacing;
                } else {
                    outRect.right = spacing;
                }
                if (uniform) {
                    // The last item then gains both a bottom and a right offset.
                    outRect.bottom = outRect.right = spacing;
                }
            }
        }
    }

    private int getItemCount(RecyclerView parent) {
        // The adapter's current item count, used to find the last position.
        return parent.getAdapter().getItemCount();
    }

    private int getOrientation(RecyclerView parent) {
        final int orientation;
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager subclasses LinearLayoutManager, so it takes this branch.
        if (layoutManager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        } else {
            // Any other layout manager throws, so this decoration works only with these two.
            throw new IllegalStateException();
        }
        return orientation;
    }
}
