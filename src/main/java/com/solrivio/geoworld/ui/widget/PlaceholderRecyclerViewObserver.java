package com.solrivio.geoworld.ui.widget;

import android.support.v7.widget.du;

/**
 * Calls updatePlaceholder after super in each callback it overrides.
 */
class PlaceholderRecyclerViewObserver extends du {

    final PlaceholderRecyclerView recyclerView;

    PlaceholderRecyclerViewObserver(PlaceholderRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void a() {
        super.a();
        recyclerView.updatePlaceholder();
    }

    @Override
    public void b(int positionStart, int itemCount) {
        super.b(positionStart, itemCount);
        recyclerView.updatePlaceholder();
    }

    @Override
    public void c(int positionStart, int itemCount) {
        super.c(positionStart, itemCount);
        recyclerView.updatePlaceholder();
    }
}
