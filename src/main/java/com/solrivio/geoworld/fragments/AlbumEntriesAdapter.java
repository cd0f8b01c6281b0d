/*
 * Section-aware list adapter for album entries. After the wrapped binding, it replaces each item's
 * layout params to suit the fragment's current view mode. In LIST and GRID every item gets full
 * width and content height; in STAGGERED_GRID section headers span every column while entries take
 * one.
 */
package com.solrivio.geoworld.fragments;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.solrivio.geoworld.adapters.ListAdapterWrapper;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.ui.ViewMode;

class AlbumEntriesAdapter  extends ListAdapterWrapper<AlbumEntry, android.support.v7.widget.RecyclerView.ViewHolder> {
    /**
     * viewMode is read from here on each bind, so a mode change takes effect as items are rebound.
     */
    final AlbumEntriesFragment fragment;

    public AlbumEntriesAdapter(AlbumEntriesFragment fragment, Context context, int sectionHeaderResourceId, int layoutResId,
                               AlbumEntryListAdapter wrappedAdapter, AlbumEntriesAdapterHolder adapterHolder) {
        // The title provider comes out of the holder rather than being passed directly.
        super(context, sectionHeaderResourceId, layoutResId, wrappedAdapter, adapterHolder.getAdapter());
        this.fragment = fragment;
    }


    @Override
    public void onBindViewHolder(final android.support.v7.widget.RecyclerView.ViewHolder viewHolder, final int i) {
        // The superclass binds the header or wrapped item first; the params set below then replace
        // whatever the item view had.
        super.onBindViewHolder(viewHolder, i);
        if (fragment.viewMode == ViewMode.LIST) {
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            viewHolder.itemView.setLayoutParams(lp);
        } else if (fragment.viewMode == ViewMode.GRID) {
            GridLayoutManager.LayoutParams lp = new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.MATCH_PARENT,
                    GridLayoutManager.LayoutParams.WRAP_CONTENT);
            viewHolder.itemView.setLayoutParams(lp);

        } else if (fragment.viewMode == ViewMode.STAGGERED_GRID) {
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                    StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            // Full span is set only at header positions, so a header row runs across all columns.
            lp.setFullSpan(this.isHeaderPosition(i));
            viewHolder.itemView.setLayoutParams(lp);
        }
    }

}
