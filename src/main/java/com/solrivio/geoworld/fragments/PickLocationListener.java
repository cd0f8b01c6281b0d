/*
 * Sends a click on the bound view to the properties fragment's location picker handler; the Butter
 * Knife debouncing base class ignores repeat clicks that arrive in quick succession.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PickLocationListener extends DebouncingOnClickListener {
    final NotePropertiesFragment$$ViewBinder binder;
    final NotePropertiesFragment fragment;

    PickLocationListener(NotePropertiesFragment$$ViewBinder binder, NotePropertiesFragment fragment) {
        super();
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onPickLocation();
    }
}
