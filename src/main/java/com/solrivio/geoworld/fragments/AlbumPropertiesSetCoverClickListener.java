/*
 * Debounced click handler for the set-cover control; Butter Knife's base class filters rapid
 * repeat taps, and each accepted click calls the fragment's set-cover handler.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumPropertiesSetCoverClickListener extends DebouncingOnClickListener {
  final AlbumPropertiesFragment$$ViewBinder binder;
  final AlbumPropertiesFragment fragment;

  AlbumPropertiesSetCoverClickListener(AlbumPropertiesFragment$$ViewBinder binder, AlbumPropertiesFragment albumPropertiesFragment) {
    super();
    this.binder = binder;
    this.fragment = albumPropertiesFragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onSetCover();
  }
}
