/*
 * Keeps a ListLayout's child views in step with its adapter by rebuilding every child on each
 * change and offering the old views back to the adapter for reuse.
 */
package com.solrivio.geoworld.ui.widget;

import android.database.DataSetObserver;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ListLayoutObserver extends DataSetObserver {

    final ListLayout layout;

    ListLayoutObserver(ListLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onChanged() {
        // Old children are copied out before removeAllViews so they can still be passed to getView
        // as reusable views.
        List<View> currentViews = new ArrayList<>(layout.getChildCount());
        for (int i = 0; i < layout.getChildCount(); i++) {
            currentViews.add(layout.getChildAt(i));
        }
        Iterator<View> viewIterator = currentViews.iterator();
        layout.removeAllViews();
        View recycledView = null;
        // The count is read on each pass; with 0 items the layout is left empty.
        for (int i = 0; i < layout.adapter.getCount(); i++) {
            // Old views are offered by index; with 3 old views and 5 items, positions 3 and 4 get
            // null and the adapter must build new views.
            recycledView = (viewIterator.hasNext() ? viewIterator.next() : null);
            recycledView = layout.adapter.getView(i, recycledView, layout);
            layout.addView(recycledView);
        }
        super.onChanged();
    }

    @Override
    public void onInvalidated() {
        // Invalidation drops every child without asking the adapter for replacements.
        layout.removeAllViews();
        super.onInvalidated();
    }
}
