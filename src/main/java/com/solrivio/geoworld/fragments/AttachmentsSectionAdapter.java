/*
 * Sectioned wrapper around AttachmentsAdapter that takes its section titles from a
 * LabelProviderHolder. On every bind it gives each row layout params that match the fragment's
 * list or grid view mode. When the fragment has no sections, header rows stay in the adapter but
 * are collapsed to zero height.
 */
package com.solrivio.geoworld.fragments;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solrivio.geoworld.model.Attachment;
import com.solrivio.geoworld.ui.ViewMode;

class AttachmentsSectionAdapter extends com.solrivio.geoworld.adapters.ListAdapterWrapper<Attachment, RecyclerView.ViewHolder> {

    final AttachmentsFragment owner;

    public AttachmentsSectionAdapter(AttachmentsFragment owner, Context ctx, int layoutRes, int stringRes, AttachmentsAdapter wrapped, LabelProviderHolder wrapper) {
        super(ctx, layoutRes, stringRes, wrapped, wrapper.getProvider());
        this.owner=owner;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RecyclerView.LayoutParams params = null;
        if (owner.viewMode == ViewMode.LIST) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. Grid mode uses
            // GridLayoutManager params of the same size.
            params = new RecyclerView.LayoutParams(-1, -2);
        } else if (owner.viewMode == ViewMode.GRID) {
            params = new GridLayoutManager.LayoutParams(-1, -2);
        }
        // hide section titles when the list is not sectioned
        if (!owner.hasSections() && isHeaderPosition(position)) {
            // The header keeps its adapter position, so item positions do not shift; it just takes
            // no space.
            params.height = 0;
        }
        holder.itemView.setLayoutParams(params);
    }
}
