/*
 * Sizes cells of the albums grid: view type 0 in the fragment's section adapter fills the whole
 * row, and every other item takes one column.
 */
package com.solrivio.geoworld.fragments;

import android.support.v7.widget.GridLayoutManager;

class AlbumsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final AlbumsFragment fragment;
    final GridLayoutManager manager;

    AlbumsSpanSizeLookup(AlbumsFragment fragment, GridLayoutManager manager) {
        this.fragment = fragment;
        this.manager = manager;
    }

    @Override
    public int getSpanSize(int position) {
        switch (fragment.sectionAdapter.getItemViewType(position)) {
            case 0: {
                // section headers take the whole row
                return manager.getSpanCount();
            }
            default: {
                // With three spans, for example, albums sit three to a row.
                return 1;
            }
        }
    }
}
