/*
 * Adapts a GroupPickAdapter for a RecyclerView by adding a top "create group" row. Each outer
 * position passes through toInnerPosition before it reaches the wrapped adapter, while position 0
 * gets its own view type, holder and id. The mapping methods overridden here are the single place
 * that defines the one-row shift.
 */
package com.solrivio.geoworld.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.adapters.DelegatingAdapter;

/**
 * Wraps GroupPickAdapter and prepends one "create group" row at outer position 0. Outer position n
 * maps to inner position n - 1.
 */
class GroupCreateAdapter extends DelegatingAdapter {
    /**
     * Passed to TopItemViewHolder so the top row can act on the picker fragment.
     */
    final GroupPickFragment fragment;

    public GroupCreateAdapter(GroupPickFragment fragment, GroupPickAdapter wrapped) {
        super(wrapped);
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type, so it must not match any view type the
        // wrapped adapter returns.
        if (isExtraPosition(position)) return R.layout.list_item_top_create_group;
        // For example, outer position 3 asks the wrapped adapter about inner position 2.
        return getWrapped().getItemViewType(toInnerPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == R.layout.list_item_top_create_group) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_top_create_group, parent, false);
            return new GroupPickFragment.TopItemViewHolder(fragment, itemView);
        } else return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // When the wrapped adapter has no items, the top row is hidden as well and the count is 0.
        return isWrappedNonEmpty() ? getWrapped().getItemCount() + 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        // The top row always reports id -1.
        return isExtraPosition(position) ? -1 : super.getItemId(toInnerPosition(position));
    }

    @Override
    public int toInnerPosition(int position) {
        // Only valid for positions above 0; position 0 would map to -1 and is handled separately
        // by the callers above.
        return position - 1;
    }

    @Override
    public int toOuterPosition(int position) {
        return position + 1;
    }

    @Override
    public boolean isExtraPosition(int position) {
        return position == 0;
    }

    @Override
    public boolean isWrappedHolder(RecyclerView.ViewHolder holder) {
        // Returns true only for TopItemViewHolder instances, the holders created for position 0.
        return holder instanceof GroupPickFragment.TopItemViewHolder;
    }
}
