/*
 * Input callback for a Material dialog that, on each change, asks the properties fragment to
 * refresh the dialog's category indicator; the typed text is not read here.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class AlbumPropertiesInputListener implements MaterialDialog.InputCallback {
  final AlbumPropertiesFragment fragment;

  AlbumPropertiesInputListener(AlbumPropertiesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
    fragment.updateCategoryDialogIndicator(materialDialog);
  }
}
