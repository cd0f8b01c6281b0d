/*
 * Produces section headers from the grid_type column. nadgrid gives the horizontal label and
 * geoidgrid the vertical label.
 */
package com.solrivio.geocoord.fragments;

import android.database.Cursor;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.ui.SectionLabeler;

class GridTypeLabeler implements SectionLabeler<Cursor> {

    final GridListFragment fragment;

    GridTypeLabeler(GridListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getLabel(Cursor cursor) {
        // Index 4 is grid_type in GridColumns. Any other type throws IllegalArgumentException
        // while labelling.
        String type = cursor.getString(4);
        if ("nadgrid".equalsIgnoreCase(type)) {
            return fragment.getString(R.string.horiz_grids);
        }
        else if ("geoidgrid".equalsIgnoreCase(type)) {
            return fragment.getString(R.string.vert_grids);
        }
        else {
            throw new IllegalArgumentException("Illegal grid type "+type);
        }
    }
}
