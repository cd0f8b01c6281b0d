/*
 * Wraps a DiffableListAdapter inside a HeaderAdapter and routes every item change through
 * beginBatch and endBatch. beginBatch remembers whether headers were on, turns them off and clears
 * them; endBatch rebuilds the headers and restores the remembered state, so header rows are
 * cleared before items shift and rebuilt afterwards.
 */
package com.solrivio.geoworld.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * HeaderAdapter around a DiffableListAdapter; headers are switched off while items change.
 * @param <T> Item type
 * @param <VH> List item view holder implementation
 */
public class ListAdapterWrapper<T, VH extends RecyclerView.ViewHolder>
        extends HeaderAdapter {

    public <T, VH extends RecyclerView.ViewHolder> ListAdapterWrapper(Context context,
                                                 int headerSurface,
                                                 int headerTextColor,
                                                 DiffableListAdapter<T, VH> wrappedAdapter,
                                                 TitleProvider titleProvider) {
        super(context, headerSurface, headerTextColor, wrappedAdapter, titleProvider);
    }
    
    /**
     * Routes the base class's accessor through the typed getAdapter, which reads
     * super.getWrappedAdapter, so there is no recursion.
     */
    @Override
    protected RecyclerView.Adapter getWrappedAdapter() {
        return getAdapter();
    }

    protected DiffableListAdapter<T, VH> getAdapter() {
        // The cast relies on the constructor having been given a DiffableListAdapter, which its
        // signature requires.
        return (DiffableListAdapter <T, VH>) super.getWrappedAdapter();
    }

    public void setItems(List<T> items, boolean animate) {
        boolean enabled = beginBatch();
        // Null items throw NullPointerException from DiffableListAdapter.setItems.
        getAdapter().setItems(items, animate);
        endBatch(enabled);
    }

    public void insertItems(List<T> itemsToSet, List<Integer> positions) {
        boolean enabled = beginBatch();
        // positions and itemsToSet are read in parallel, and each position applies to the list as
        // it stands after earlier inserts: positions [0, 2] with [x, y] into [a, b] gives [x, a,
        // y, b].
        for (int i = 0; i < positions.size(); i++) {
            final T item = itemsToSet.get(i);
            final int position = positions.get(i);
            getAdapter().addItem(position, item);
        }
        endBatch(enabled);
    }

    public void removeItems(List<Integer> positions) {
        boolean enabled = beginBatch();
        // Removing from the last position first keeps earlier indexes valid: positions [1, 3] on
        // [a, b, c, d] removes d and then b, giving [a, c]. This assumes the positions are in
        // ascending order.
        for (int i = positions.size() - 1; i >= 0; i--) {
            final int position = positions.get(i);
            getAdapter().removeItem(position);
        }
        endBatch(enabled);
    }

    private final boolean beginBatch() {
        final boolean headersEnabled = isHeadersEnabled();
        setHeadersEnabled(false);
        clearHeaders();
        return headersEnabled;
    }

    private final void endBatch(boolean headersEnabled) {
        // Headers are rebuilt while still disabled, then the saved state is put back, so a wrapper
        // whose headers were off stays off.
        updateHeaders();
        setHeadersEnabled(headersEnabled);
    }
}
