/*
 * One observer watches the current adapter and is moved from the old adapter to the new one on
 * each setAdapter. Emptiness is reported through updatePlaceholder, and size changes are passed
 * straight to a second listener. Both listeners are optional and can be replaced at any time.
 */
package com.solrivio.geoworld.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that tells a listener whenever its adapter becomes empty or non-empty, so that a
 * placeholder can be shown in its place, and another listener when its size changes.
 */
public class PlaceholderRecyclerView extends RecyclerView {

    private final PlaceholderRecyclerViewObserver observer = new PlaceholderRecyclerViewObserver(this);
    private ToggleListener onEmptyListener;
    private BoundsListener onSizeChangedListener;

    public PlaceholderRecyclerView(Context context) {
        super(context);
    }

    public PlaceholderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaceholderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer leaves the old adapter first, so later changes there no longer reach this
        // view.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Called at once so the listener learns the new adapter's state without waiting for a data
        // change.
        updatePlaceholder();
    }

    public void setOnEmptyListener(ToggleListener listener) {
        this.onEmptyListener = listener;
    }

    public void setOnSizeChangedListener(BoundsListener listener) {
        this.onSizeChangedListener = listener;
    }

    void updatePlaceholder() {
        // Reports true for zero items and false otherwise. With no listener or no adapter, such as
        // after setAdapter(null), nothing is reported.
        if (onEmptyListener != null && getAdapter() != null) {
            onEmptyListener.onToggled(getAdapter().getItemCount() == 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onBoundsChanged(w, h, oldw, oldh);
        }
    }
}
