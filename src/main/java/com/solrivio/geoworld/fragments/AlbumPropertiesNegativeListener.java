/*
 * Negative-button callback that closes the dialog and rebuilds the fragment's category spinner.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class AlbumPropertiesNegativeListener implements MaterialDialog.SingleButtonCallback {
  final AlbumPropertiesFragment fragment;

  AlbumPropertiesNegativeListener(AlbumPropertiesFragment fragment){
    this.fragment = fragment;
  }

  @Override
  public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
    materialDialog.dismiss();
    // The selection listener is removed first, so the spinner gets no selection callback while it
    // is rebuilt.
    fragment.mCategorySpinner.setOnItemSelectedListener(null);
    fragment.setupCategorySpinner();
  }
}
