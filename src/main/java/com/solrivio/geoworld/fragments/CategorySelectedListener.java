/*
 * Reacts to a category spinner selection by taking the adapter item at the chosen position and
 * assigning its category to the fragment's current note. It reaches the fragment through the
 * SpinnerListenerSetter that created it.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.solrivio.geoworld.model.NoteCategory;

class CategorySelectedListener implements AdapterView.OnItemSelectedListener {

    final SpinnerListenerSetter parent;

    CategorySelectedListener(SpinnerListenerSetter parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        TagItem item = parent.fragment.categoryAdapter.getItem(position);
        NoteCategory category = item.getTag();
        // Items with a null tag carry no category, so choosing one assigns nothing.
        if (category != null) {
            parent.fragment.assignCategory(parent.fragment.note, category);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
