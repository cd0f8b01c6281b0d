/*
 * Spinner adapter whose item ids are the database ids of the wrapped categories instead of their
 * list positions.
 */
package com.solrivio.geoworld.fragments;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Adapter class for displaying {@link CategoryItem} in {@link android.widget.Spinner}.
 */
class CategoryArrayAdapter extends ArrayAdapter<CategoryItem> {
    public CategoryArrayAdapter(Context context, int resId, int textId) {
        super(context, resId, textId);
    }

    @Override
    public long getItemId(int position) {
        // Each item must carry a non-null category.
        return getItem(position).getCategory().getId();
    }
}
