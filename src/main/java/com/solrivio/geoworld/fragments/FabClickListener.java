/*
 * Click handler that passes the clicked view to the edit fragment's floating action button
 * handler, with repeat clicks debounced.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

class FabClickListener extends DebouncingOnClickListener {
    final NoteEditFragment$$ViewBinder binder;
    final NoteEditFragment fragment;
    final ButterKnife.Finder finder;

    FabClickListener(NoteEditFragment$$ViewBinder binder, NoteEditFragment fragment, ButterKnife.Finder finder) {
        super();
        this.binder = binder;
        this.fragment = fragment;
        this.finder = finder;
    }

    @Override
    public void doClick(View view) {
        // Finder.castParam casts the view to the handler's parameter type; the strings and indices
        // only name the method and argument in the error raised when the cast fails.
        this.fragment.onFabButtonClicked(this.finder.castParam(view, "doClick", 0, "onFabButtonClicked", 0));
    }
}
