/*
 * Routes a click on the bound view to the edit fragment's tags handler; rapid repeat clicks are
 * swallowed by the Butter Knife debouncing base class.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TagsButtonListener extends DebouncingOnClickListener {
    final NoteEditFragment$$ViewBinder binder;
    final NoteEditFragment fragment;

    TagsButtonListener(NoteEditFragment$$ViewBinder binder, NoteEditFragment fragment) {
        super();
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onTagsClicked();
    }
}
