/*
 * Starts with one span. Before each layout pass it sets the span count from the converter, and the
 * grid then lays children out with that count.
 */
package com.solrivio.geoworld.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A grid whose column count follows its width: on each layout the width is handed to the
 * dimension converter, whose answer becomes the span count.
 */
public class VarColumnGridLayoutManager extends GridLayoutManager {

    private DimensionConverter dimensionConverter;

    public VarColumnGridLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, 1, orientation, reverseLayout);
    }

    public void setDimensionConverter(DimensionConverter dimensionConverter) {
        this.dimensionConverter = dimensionConverter;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Skipped when no converter is set or while the width is still 0.
        if (dimensionConverter != null && getWidth() > 0) {
            int columns = dimensionConverter.convert(getWidth());
            // Answers of zero or less are ignored, and an unchanged count is not set again. If the
            // converter gives 3 for a width of 1080 px, the grid uses 3 columns.
            if (columns > 0 && columns != getSpanCount()) {
                setSpanCount(columns);
            }
        }
        super.onLayoutChildren(recycler, state);
    }
}
