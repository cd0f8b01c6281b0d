/*
 * Makes grid items of view type 0 span the full width and gives every other type a single column;
 * with a span count of 3, a type 0 item fills 3 spans and any other fills 1.
 */
package com.solrivio.geoworld.fragments;

import android.support.v7.widget.GridLayoutManager;

class NotesSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final NotesFragment fragment;
    final GridLayoutManager layoutManager;

    NotesSpanSizeLookup(NotesFragment fragment, GridLayoutManager layoutManager) {
        super();
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        switch (fragment.mAdapter.getItemViewType(position)) {
            case 0:
                return layoutManager.getSpanCount();
            default:
                return 1;
        }
    }
}
