/*
 * Confirm-button callback of the new-category dialog: a valid trimmed name creates the category,
 * moves the album there and rebuilds the spinner.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geoworld.model.AlbumCategory;
import com.solrivio.geoworld.util.ViewAnimations;

class AlbumPropertiesNewCategoryListener implements MaterialDialog.SingleButtonCallback {
  final AlbumPropertiesFragment fragment;

  AlbumPropertiesNewCategoryListener(AlbumPropertiesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
    // With no listener attached the click does nothing, and the dialog stays open.
    if (fragment.mListener != null) {
      String categoryName = materialDialog.getInputEditText().getText().toString().trim();
      if (AlbumCategory.isValidName(categoryName)) {
        AlbumCategory category = fragment.createCategory(categoryName);
        // If creation returns null the dialog still closes, but the album keeps its old category.
        if (category != null) {
          fragment.changeCategory(fragment.mAlbum, category);
          fragment.setupCategorySpinner();
        }
        materialDialog.dismiss();
      } else {
        // An invalid name keeps the dialog open, shakes the input and refreshes the indicator.
        ViewAnimations.shakeView(fragment.getActivity(), materialDialog.getInputEditText());
        fragment.updateCategoryDialogIndicator(materialDialog);
      }
    }
  }
}
