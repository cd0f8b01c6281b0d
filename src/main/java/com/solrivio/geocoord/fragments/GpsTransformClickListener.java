/*
 * Butterknife's debouncing base class drops rapid repeat clicks and calls doClick, which hands the
 * tap on to the dashboard fragment's onGpsTransformClicked handler.
 */
package com.solrivio.geocoord.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GpsTransformClickListener extends DebouncingOnClickListener {
    final DashBoardFragment$$ViewBinder binder;
    final DashBoardFragment fragment;
    GpsTransformClickListener(DashBoardFragment$$ViewBinder binder, DashBoardFragment fragment) {
        super();
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onGpsTransformClicked();
    }
}
