/*
 * Butterknife's debouncing base class filters rapid repeat clicks and calls doClick, which passes
 * the tap on to the dashboard fragment's onDatumsClicked handler.
 */
package com.solrivio.geocoord.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DatumsClickListener extends DebouncingOnClickListener {
    final DashBoardFragment$$ViewBinder binder;
    final DashBoardFragment fragment;
    DatumsClickListener(DashBoardFragment$$ViewBinder binder, DashBoardFragment fragment) {
        super();
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onDatumsClicked();
    }
}
