/*
 * Forwards a click to the edit fragment's no-argument onClick, so the clicked view is not passed
 * on; quick repeat clicks are swallowed by the Butter Knife debouncing base class.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GenericClickListener extends DebouncingOnClickListener {
    final NoteEditFragment$$ViewBinder binder;
    final NoteEditFragment fragment;

    GenericClickListener(NoteEditFragment$$ViewBinder binder, NoteEditFragment fragment) {
        super();
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick();
    }
}
