/*
 * Runnable that attaches the category selection listener to the fragment's spinner; that listener
 * reaches the fragment through this task.
 */
package com.solrivio.geoworld.fragments;

class AlbumPropertiesSpinnerSetupTask implements Runnable {
  final AlbumPropertiesFragment fragment;

  AlbumPropertiesSpinnerSetupTask(AlbumPropertiesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.mCategorySpinner.setOnItemSelectedListener(new AlbumPropertiesCategorySelectedListener(this));
  }
}
