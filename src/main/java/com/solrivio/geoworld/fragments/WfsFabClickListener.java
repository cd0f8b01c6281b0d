package com.solrivio.geoworld.fragments;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

class WfsFabClickListener extends DebouncingOnClickListener {
    final WfsExperimentFragment$$ViewBinder viewBinder;
    final WfsExperimentFragment fragment;
    final ButterKnife.Finder finder;

    WfsFabClickListener(WfsExperimentFragment$$ViewBinder paramWfsExperimentFragment_$$ViewBinder, WfsExperimentFragment paramWfsExperimentFragment, ButterKnife.Finder paramFinder) {
        this.viewBinder = paramWfsExperimentFragment_$$ViewBinder;
        this.fragment = paramWfsExperimentFragment;
        this.finder = paramFinder;
    }

    @Override
    public void doClick(View paramView) {
        // castParam requires the clicked view to be a FloatingActionButton; onClick receives it
        // already cast. The base class filters repeat clicks.
        this.fragment.onClick((FloatingActionButton) this.finder.castParam(paramView, "doClick", 0, "onClick", 0));
    }
}
