/*
 * Keeps a HeaderAdapter in step with its wrapped adapter. Every callback refreshes hasWrappedItems
 * and, when headers are enabled, drops all of them. It then forwards the notice, and rebuilds
 * headers from the title provider when headers are enabled and a provider is set. Moves are
 * handled as a full change.
 */
package com.solrivio.geoworld.adapters;

import android.support.v7.widget.RecyclerView;

class HeaderDataObserver extends RecyclerView.AdapterDataObserver {

    final HeaderAdapter owner;

    HeaderDataObserver(HeaderAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        owner.hasWrappedItems = owner.wrappedAdapter.getItemCount() > 0;
        if (owner.headersEnabled) {
            // Clearing sends a removal notice for every header, and the later updateHeaders sends
            // insertion notices for the new set.
            owner.clearHeaders();
        }
        owner.notifyDataSetChanged();
        if (owner.headersEnabled && owner.titleProvider != null) {
            owner.updateHeaders();
        }
    }

    @Override
    public void onItemRangeMoved(int positionStart, int itemCount, int payload) {
        onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        owner.hasWrappedItems = owner.wrappedAdapter.getItemCount() > 0;
        if (owner.headersEnabled) {
            owner.clearHeaders();
        }
        // Positions are forwarded untranslated; with headers enabled they were just cleared, so
        // view and wrapped positions coincide at this point.
        owner.notifyItemRangeChanged(positionStart, itemCount);
        if (owner.headersEnabled && owner.titleProvider != null) {
            owner.updateHeaders();
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        owner.hasWrappedItems = owner.wrappedAdapter.getItemCount() > 0;
        if (owner.headersEnabled) {
            owner.clearHeaders();
        }
        owner.notifyItemRangeInserted(positionStart, itemCount);
        if (owner.headersEnabled && owner.titleProvider != null) {
            owner.updateHeaders();
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        owner.hasWrappedItems = owner.wrappedAdapter.getItemCount() > 0;
        if (owner.headersEnabled) {
            owner.clearHeaders();
        }
        owner.notifyItemRangeRemoved(positionStart, itemCount);
        if (owner.headersEnabled && owner.titleProvider != null) {
            owner.updateHeaders();
        }
    }

}
