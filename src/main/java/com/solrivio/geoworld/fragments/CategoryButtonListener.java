/*
 * Passes a click on the bound view to the properties fragment's create-category handler; repeat
 * taps in quick succession are filtered out by the Butter Knife debouncing base class.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CategoryButtonListener extends DebouncingOnClickListener {
    final NotePropertiesFragment$$ViewBinder binder;
    final NotePropertiesFragment fragment;

    CategoryButtonListener(NotePropertiesFragment$$ViewBinder binder, NotePropertiesFragment fragment) {
        super();
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onBtnCreateCategoryClicked();
    }
}
