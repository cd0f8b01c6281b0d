/*
 * Debounced click handler for the create-category control; Butter Knife's base class filters rapid
 * repeat taps, and each click that gets through calls the fragment's create-category handler.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumPropertiesCreateCategoryClickListener extends DebouncingOnClickListener {
  final AlbumPropertiesFragment$$ViewBinder binder;
  final AlbumPropertiesFragment fragment;

  AlbumPropertiesCreateCategoryClickListener(AlbumPropertiesFragment$$ViewBinder binder, AlbumPropertiesFragment albumPropertiesFragment) {
    super();
    this.binder = binder;
    this.fragment = albumPropertiesFragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onBtnCreateCategoryClicked();
  }
}
