/*
 * Tells the grid how many columns each position of the fragment's section adapter takes, reading
 * the view type afresh on every call so the result follows the adapter's current contents.
 */
package com.solrivio.geoworld.fragments;

import android.support.v7.widget.GridLayoutManager;

class AlbumEntriesSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final AlbumEntriesFragment fragment;
    final GridLayoutManager manager;

    AlbumEntriesSpanSizeLookup(AlbumEntriesFragment albumEntriesFragment, GridLayoutManager manager) {
        this.fragment = albumEntriesFragment;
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
                // With a span count of 3, for example, items of any other type sit three to a row.
                return 1;
            }
        }
    }
}
