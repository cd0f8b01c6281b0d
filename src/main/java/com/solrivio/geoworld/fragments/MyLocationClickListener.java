/*
 * Debounced click handler that forwards clicks to GeoMapFragment.onMyLocation, ignoring rapid
 * repeat clicks.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MyLocationClickListener extends DebouncingOnClickListener {
    final GeoMapFragment fragment;
    final GeoMapFragment$$ViewBinder binder;

  MyLocationClickListener(GeoMapFragment$$ViewBinder binder, GeoMapFragment fragment) {
    this.binder = binder;
      this.fragment=fragment;
  }

  @Override public void doClick(View p0) {
    fragment.onMyLocation();
  }
}
