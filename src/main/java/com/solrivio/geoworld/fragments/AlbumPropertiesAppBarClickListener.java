/*
 * Click handler that fully expands the properties fragment's app bar layout.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

class AlbumPropertiesAppBarClickListener implements View.OnClickListener {
  final AlbumPropertiesFragment fragment;

  AlbumPropertiesAppBarClickListener(AlbumPropertiesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.mAppBarLayout.setExpanded(true);
  }
}
