/*
 * Click handler that hands the click to the properties fragment's own back handling, as if back
 * had been pressed.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

class AlbumPropertiesClickListener implements View.OnClickListener {
  final AlbumPropertiesFragment fragment;

  AlbumPropertiesClickListener(AlbumPropertiesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.onBackPressed();
  }
}
