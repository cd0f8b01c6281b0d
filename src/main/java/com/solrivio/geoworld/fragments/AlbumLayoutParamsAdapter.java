/*
 * Wraps AlbumListAdapter with section headers, whose titles come from the holder's section
 * provider, and after each bind replaces the row's layout params to match the fragment's view
 * mode. Rows fill the width and size to their content in every mode. In the staggered grid, header
 * rows span all columns while album rows take one.
 */
package com.solrivio.geoworld.fragments;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.solrivio.geoworld.adapters.ListAdapterWrapper;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.ui.ViewMode;

class AlbumLayoutParamsAdapter extends ListAdapterWrapper<Album, android.support.v7.widget.RecyclerView.ViewHolder> {
    final AlbumsFragment fragment;

    public AlbumLayoutParamsAdapter(AlbumsFragment fragment,
                                    Context context,
                                    int sectionResourceId, int itemResourceId,
                                    AlbumListAdapter wrapped,
                                    AlbumSectionProviderHolder sectionProviderHolder) {
        super(context, sectionResourceId, itemResourceId, wrapped, sectionProviderHolder.getSectionProvider());
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position){
        // The superclass binds first, so the params set below override whatever the bound view
        // already had.
        super.onBindViewHolder(holder, position);
        // A view mode other than these three leaves the params untouched.
        if(fragment.viewMode == ViewMode.LIST) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(layoutParams);
        } else if(fragment.viewMode == ViewMode.GRID) {
            GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.MATCH_PARENT, GridLayoutManager.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(layoutParams);
        } else if(fragment.viewMode == ViewMode.STAGGERED_GRID) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(isHeaderPosition(position));
            holder.itemView.setLayoutParams(layoutParams);
        }
    }
}
