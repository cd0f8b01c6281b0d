package com.solrivio.geoworld.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Subclasses define how outer positions map to wrapped positions and which positions are extra.
 */
public abstract class DelegatingAdapter extends RecyclerView.Adapter {

    final RecyclerView.Adapter wrappedAdapter;
    boolean hasWrappedItems = true;

    public DelegatingAdapter(RecyclerView.Adapter wrappedAdapter)
    {
        // The wrapped adapter's hasStableIds() value is read only once, here; later changes to it are not
        // followed.
        super.setHasStableIds(wrappedAdapter.hasStableIds());
        this.wrappedAdapter=wrappedAdapter;
        this.wrappedAdapter.registerAdapterDataObserver(new DelegatingDataObserver(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creation is always delegated, so extra positions must use values the wrapped adapter can
        // create.
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Extra positions never reach the wrapped adapter.
        if (!isExtraPosition(position)) {
            wrappedAdapter.onBindViewHolder(holder, toInnerPosition(position));
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // isWrappedHolder true means this adapter handles the holder itself, despite the name.
        if (isWrappedHolder(holder)) {
            super.onViewRecycled(holder);
        } else {
            wrappedAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (isWrappedHolder(holder)) {
            super.onViewAttachedToWindow(holder);
        } else {
            wrappedAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (isWrappedHolder(holder)) {
            super.onViewDetachedFromWindow(holder);
        } else {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Extra positions use the base implementation's value.
        if (isExtraPosition(position)) {
            return super.getItemViewType(position);
        } else {
            return wrappedAdapter.getItemViewType(toInnerPosition(position));
        }
    }

    @Override
    public long getItemId(int position) {
        // Every extra position shares the id -1.
        return isExtraPosition(position) ? -1 : wrappedAdapter.getItemId(toInnerPosition(position));
    }

    protected RecyclerView.Adapter getWrapped() {
        return wrappedAdapter;
    }
    protected boolean isWrappedNonEmpty() {
        // This reflects the wrapped count at the last observer callback, not the live count.
        return hasWrappedItems;
    }

    /**
     * @param holder the holder to check
     * @return true if the holder is handled by this adapter, false if it is passed on to the wrapped adapter
     */
    public abstract boolean isWrappedHolder(RecyclerView.ViewHolder holder);

    /**
     * @param position the position in context to conver to internal coordinates (position of wrapped adapter)
     * @return position in wrapped adapter
     */
    public abstract int toInnerPosition(int position);

    public abstract int toOuterPosition(int position);

    public abstract boolean isExtraPosition(int innerPosition);

}
