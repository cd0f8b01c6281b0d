/*
 * Forwards change notices from a DelegatingAdapter's wrapped adapter to the DelegatingAdapter
 * itself, translating wrapped positions through its toOuterPosition mapping. Each callback first
 * refreshes the owner's hasWrappedItems flag, so the owner's state matches the new item count
 * before its own observers are told. Moves fall back to a full data-set change.
 */
package com.solrivio.geoworld.adapters;

import android.support.v7.widget.RecyclerView;

class DelegatingDataObserver extends RecyclerView.AdapterDataObserver  {

    final DelegatingAdapter owner;

    DelegatingDataObserver(DelegatingAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        owner.hasWrappedItems=owner.wrappedAdapter.getItemCount()>0;
        owner.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeMoved(int positionStart, int itemCount, int payload) {
        onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        owner.hasWrappedItems=owner.wrappedAdapter.getItemCount()>0;
        int outerStart = owner.toOuterPosition(positionStart);
        // The count is the outer distance between the range's start and end, so extra rows the
        // owner places inside the range are counted too. For example, if toOuterPosition adds one,
        // the inner range 2..4 gives outer start 3 and count 6-3=3.
        int outerCount = owner.toOuterPosition(positionStart + itemCount) - outerStart;
        owner.notifyItemRangeChanged(outerStart, outerCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        owner.hasWrappedItems=owner.wrappedAdapter.getItemCount()>0;
        int outerStart = owner.toOuterPosition(positionStart);
        int outerCount = owner.toOuterPosition(positionStart + itemCount) - outerStart;
        owner.notifyItemRangeInserted(outerStart, outerCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        owner.hasWrappedItems=owner.wrappedAdapter.getItemCount()>0;
        int outerStart = owner.toOuterPosition(positionStart);
        int outerCount = owner.toOuterPosition(positionStart + itemCount) - outerStart;
        owner.notifyItemRangeRemoved(outerStart, outerCount);
    }

}
