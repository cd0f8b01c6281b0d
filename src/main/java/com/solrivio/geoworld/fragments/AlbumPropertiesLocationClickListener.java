/*
 * Debounced click handler for the location control; the Butter Knife base class drops rapid repeat
 * taps, and each accepted click asks the fragment to start picking a location.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumPropertiesLocationClickListener extends DebouncingOnClickListener {
  final AlbumPropertiesFragment$$ViewBinder binder;
  final AlbumPropertiesFragment fragment;

  AlbumPropertiesLocationClickListener(AlbumPropertiesFragment$$ViewBinder binder, AlbumPropertiesFragment albumPropertiesFragment) {
    super();
    this.binder = binder;
    this.fragment = albumPropertiesFragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onPickLocation();
  }
}
