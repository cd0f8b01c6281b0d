/*
 * Debounced click listener for the WFS screen's floating action button; it casts the clicked view
 * to FloatingActionButton and forwards it to the fragment's onClick.
 */
package com.solrivio.geoworld.fragments;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

class WfsFabClickListener extends DebouncingOnClickListener {
    final WfsExperimentFragment$$ViewBinder viewBinder;
    final WfsExperimentFragment fragment;
    final ButterKnife.Finder finder;

    WfsFabClickListener(WfsExperimentFragment$$ViewBinder viewBinder, WfsExperimentFragment fragment, ButterKnife.Finder finder) {
        this.viewBinder = viewBinder;
        this.fragment = fragment;
        this.finder = finder;
    }

    @Override
    public void doClick(View view) {
        // castParam checks that the clicked view matches the type the fragment's onClick expects
        // before the cast.
        this.fragment.onClick((FloatingActionButton) this.finder.castParam(view, "doClick", 0, "onClick", 0));
    }
}
