package com.solrivio.geoworld.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter that, on data changes, reorders, removes or adds the necessary items to match the updated data set.
 */
public abstract class DiffableListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context context;
    /**
     * Held by reference, not copied: setItems stores the caller's list, so later outside changes
     * to it also change the adapter.
     */
    protected List<T> items;

    public DiffableListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Set the items of the adapter. If <b>animate</b> is true, the changes will be detected and reported item by item
     * as removals, insertions and moves.
     *
     * @param animate If false, it will not bother comparing for changed items and will instead invalidate the list and
     * force a full rebind.
     */
    public void setItems(List<T> data, boolean animate) {
        if (data == null) {
            // Null is rejected up front, so neither path can store a null list.
            throw new NullPointerException();
        }
        if (!animate) {
            items = data;
            notifyDataSetChanged();
        } else {
            updateItems(data);
            items = data;
        }
    }

    /**
     * @return alias to items set by #setItems(List<T>, boolean) method
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * This is called for you by setItems(List, boolean) if animate is set
     *
     * @param data the new list that the dataset will be updated with
     */
    public void updateItems(List<T> data) {
        // Order matters: removals come first, so addMissing inserts into a list holding only kept
        // items, and reordering then only moves items both lists share.
        removeMissing(data);
        addMissing(data);
        reorderToMatch(data);
    }

    public T removeItem(int index) {
        final T item = items.remove(index);
        notifyItemRemoved(index);
        return item;
    }

    public void addItem(int index, T item) {
        items.add(index, item);
        notifyItemInserted(index);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final T item = items.remove(fromPosition);
        items.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    private void removeMissing(List<T> data) {
        // Walks backwards so a removal does not shift indexes that are still to be visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            final T item = items.get(i);
            if (!data.contains(item)) {
                removeItem(i);
            }
        }
    }

    private void addMissing(List<T> data) {
        // Ascending order means earlier data items are already present when index i is used.
        for (int i = 0, count = data.size(); i < count; i++) {
            final T item = data.get(i);
            if (!items.contains(item)) {
                addItem(i, item);
            }
        }
    }

    private void reorderToMatch(List<T> data) {
        // Fixing positions from the end leaves the tail that is already placed untouched. For
        // example, with items [C,A,B] and data [A,B,C], position 2 moves C from 0, giving [A,B,C],
        // and positions 1 and 0 already match.
        for (int toPosition = data.size() - 1; toPosition >= 0; toPosition--) {
            final T item = data.get(toPosition);
            final int fromPosition = items.indexOf(item);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }
}
