/*
 * Stand-in for dev.dworks.libs.astickyheader.ui.PinnedSectionListView of AStickyHeader
 * (dev.dworks.libs:astickyheader, served by no registry here): a ListView that keeps the header row
 * of the section at the top drawn over the list while the section scrolls. An adapter marks its
 * header rows through PinnedSectionListAdapter, which this stand-in asks with a row position.
 */
package dev.dworks.libs.astickyheader.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

    /** An adapter whose section header rows are pinned. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int position);
    }

    private View pinnedView;
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only draws the pinned copy, whereas the library's view also passes taps on it to the header
     * row and draws a shadow below it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
            return;
        }
        PinnedSectionListAdapter pinned = (PinnedSectionListAdapter) adapter;
        int first = getFirstVisiblePosition();
        // the section of the first visible row: its nearest header at or above it
        int section = -1;
        for (int i = Math.min(first, adapter.getCount() - 1); i >= 0; i--) {
            if (pinned.isItemViewTypePinned(i)) {
                section = i;
                break;
            }
        }
        // a header row that is itself fully in place needs no copy
        if (section == -1 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        pinnedView = adapter.getView(section, section == pinnedPosition ? pinnedView : null, this);
        pinnedPosition = section;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
        // the next section's header pushes the pinned one up
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (pinned.isItemViewTypePinned(first + i)) {
                int top = getChildAt(i).getTop();
                if (top < pinnedView.getMeasuredHeight() + getPaddingTop()) {
                    offset = top - pinnedView.getMeasuredHeight() - getPaddingTop();
                }
                break;
            }
        }
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        canvas.restoreToCount(save);
    }
}
