/*
 * Wraps the note list adapter in a ListAdapterWrapper built with a header text view id and the
 * section provider from the holder. After the wrapped adapter binds a position, the item view's
 * layout params are replaced with the type for the fragment's current view mode, so that each item
 * fills the width and wraps its content height.
 */
package com.solrivio.geoworld.fragments;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.solrivio.geoworld.adapters.ListAdapterWrapper;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.ui.ViewMode;

/**
 * Item view layout adapter
 */
class NoteItemLayoutAdapter extends ListAdapterWrapper<Note, RecyclerView.ViewHolder> {
    final NotesFragment fragment;

    public NoteItemLayoutAdapter(NotesFragment fragment, Context context, int layoutId,
                                 int headerTextViewId, NoteListAdapter adapter,
                                 NoteSectionProviderHolder sectionHolder) {
        super(context, layoutId, headerTextViewId, adapter, sectionHolder.getSectionProvider());
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The mode is read on every bind, so a change of view mode takes effect as views are
        // rebound. Each branch uses the LayoutParams class of the matching layout manager. If
        // mViewMode is none of the three modes, the params set during the wrapped binding stay in
        // place.
        if (fragment.mViewMode == ViewMode.LIST) {
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(lp);
        } else if (fragment.mViewMode == ViewMode.GRID) {
            GridLayoutManager.LayoutParams lp = new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.MATCH_PARENT, GridLayoutManager.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(lp);
        } else if (fragment.mViewMode == ViewMode.STAGGERED_GRID) {
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            // In staggered mode, lp.setFullSpan is given whether this position is a section header.
            lp.setFullSpan(isHeaderPosition(position));
            holder.itemView.setLayoutParams(lp);
        }
    }
}
