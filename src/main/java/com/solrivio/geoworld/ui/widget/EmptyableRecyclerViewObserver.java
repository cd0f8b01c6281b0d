package com.solrivio.geoworld.ui.widget;

import android.support.v7.widget.du;

/**
 * Calls checkIfEmpty after super in each callback it overrides.
 */
class EmptyableRecyclerViewObserver extends du {

    final EmptyableRecyclerView recyclerView;

    EmptyableRecyclerViewObserver(EmptyableRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void a() {
        super.a();
        recyclerView.checkIfEmpty();
    }

    @Override
    public void b(int positionStart, int itemCount) {
        super.b(positionStart, itemCount);
        recyclerView.checkIfEmpty();
    }

    @Override
    public void c(int positionStart, int itemCount) {
        super.c(positionStart, itemCount);
        recyclerView.checkIfEmpty();
    }
}
