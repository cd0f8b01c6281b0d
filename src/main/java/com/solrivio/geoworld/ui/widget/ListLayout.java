/*
 * Holds at most one adapter at a time. A single observer follows whichever adapter is current.
 */
package com.solrivio.geoworld.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A vertical list that does not scroll: one child view per adapter item, rebuilt whenever the
 * adapter's data changes. Fits short lists inside a scrolling screen.
 */
public class ListLayout extends LinearLayout {

    ListAdapter adapter;
    /**
     * One instance lasts for the view's lifetime, so the same object that was registered can later
     * be unregistered.
     */
    private final ListLayoutObserver observer = new ListLayoutObserver(this);

    public ListLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // Old children are removed first, so a null adapter leaves the layout empty.
        removeAllViews();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            // Called directly so that the data already present is handled without waiting for the
            // adapter to report a change.
            observer.onChanged();
        }
    }
}
