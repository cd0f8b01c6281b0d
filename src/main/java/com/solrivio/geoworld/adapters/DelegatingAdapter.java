package com.solrivio.geoworld.adapters;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ds;
import android.support.v7.widget.eq;
import android.view.ViewGroup;

/**
 * Subclasses define how outer positions map to wrapped positions and which positions are extra.
 */
public abstract class DelegatingAdapter extends ds {

    final ds wrappedAdapter;
    boolean hasWrappedItems = true;

    public DelegatingAdapter(ds wrappedAdapter)
    {
        // The wrapped adapter's d() value is read only once, here; later changes to it are not
        // followed.
        super.b(wrappedAdapter.d());
        this.wrappedAdapter=wrappedAdapter;
        this.wrappedAdapter.a(new DelegatingDataObserver(this));
    }

    @Override
    public eq b(ViewGroup parent, int viewType) {
        // Creation is always delegated, so extra positions must use values the wrapped adapter can
        // create.
        return wrappedAdapter.b(parent, viewType);
    }

    @Override
    public void a(eq holder, int position) {
        // Extra positions never reach the wrapped adapter.
        if (!isExtraPosition(position)) {
            wrappedAdapter.a(holder, toInnerPosition(position));
        }
    }

    @Override
    public void a(eq holder) {
        // isWrappedHolder true means this adapter handles the holder itself, despite the name.
        if (isWrappedHolder(holder)) {
            super.a(holder);
        } else {
            wrappedAdapter.a(holder);
        }
    }

    @Override
    public void c(eq holder) {
        if (isWrappedHolder(holder)) {
            super.c(holder);
        } else {
            wrappedAdapter.c(holder);
        }
    }

    @Override
    public void d(eq holder) {
        if (isWrappedHolder(holder)) {
            super.d(holder);
        } else {
            wrappedAdapter.d(holder);
        }
    }

    @Override
    public void a(RecyclerView recyclerView) {
        wrappedAdapter.a(recyclerView);
    }

    @Override
    public void b(RecyclerView recyclerView) {
        wrappedAdapter.b(recyclerView);
    }

    @Override
    public int b(int position) {
        // Extra positions use the base implementation's value.
        if (isExtraPosition(position)) {
            return super.b(position);
        } else {
            return wrappedAdapter.b(toInnerPosition(position));
        }
    }

    @Override
    public long a(int position) {
        // Every extra position shares the id -1.
        return isExtraPosition(position) ? -1 : wrappedAdapter.a(toInnerPosition(position));
    }

    protected ds getWrapped() {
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
    public abstract boolean isWrappedHolder(eq holder);

    /**
     * @param position the position in context to conver to internal coordinates (position of wrapped adapter)
     * @return position in wrapped adapter
     */
    public abstract int toInnerPosition(int position);

    public abstract int toOuterPosition(int position);

    public abstract boolean isExtraPosition(int innerPosition);

}
