/*
 * Adapter observer that tells a PlaceholderRecyclerView to refresh its placeholder after a full
 * change, an insertion or a removal.
 */
package com.solrivio.geoworld.ui.widget;

import android.support.v7.widget.RecyclerView;

class EmptyableRecyclerViewObserver extends RecyclerView.AdapterDataObserver {

    final PlaceholderRecyclerView recyclerView;

    EmptyableRecyclerViewObserver(PlaceholderRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        // super runs first in each override. Range changes and moves are not overridden, so they
        // leave the placeholder as it was.
        super.onChanged();
        recyclerView.updatePlaceholder();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        recyclerView.updatePlaceholder();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        recyclerView.updatePlaceholder();
    }
}
