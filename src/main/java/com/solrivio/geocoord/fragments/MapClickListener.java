/*
 * Butterknife's debouncing base class drops rapid repeat clicks and calls doClick, which passes
 * the tap to the dashboard fragment's onMapClicked handler.
 */
package com.solrivio.geocoord.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MapClickListener extends DebouncingOnClickListener {
    final DashBoardFragment$$ViewBinder binder;
    final DashBoardFragment fragment;
    MapClickListener(DashBoardFragment$$ViewBinder binder, DashBoardFragment fragment) {
        super();
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onMapClicked();
    }
}
