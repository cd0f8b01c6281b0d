/*
 * ArrayAdapter of TagItem whose getItemId returns each category's database id instead of
 * ArrayAdapter's default, the position, so an id follows its item rather than its place.
 */
package com.solrivio.geoworld.fragments;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * TagSpinnerAdapter provides proper getItemId implementation for Tag spinner items
 */
class TagSpinnerAdapter extends ArrayAdapter<TagItem> {
    public TagSpinnerAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getTag().getId();
    }
}
