/*
 * Confirm-button callback of the new-category dialog. It trims the typed name, and for a valid
 * name it creates the category, assigns it to the note, rebuilds the spinner and dismisses the
 * dialog. An invalid name keeps the dialog open, shakes the input field and runs validation again.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geoworld.model.NoteCategory;
import com.solrivio.geoworld.util.ViewAnimations;

class CreateCategoryDialogListener implements MaterialDialog.SingleButtonCallback {

    final NotePropertiesFragment fragment;

    CreateCategoryDialogListener(NotePropertiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialogInterface, DialogAction which) {
        // Without a fragment listener the click does nothing, and the dialog stays open.
        if (fragment.listener != null) {
            String categoryName = dialogInterface.getInputEditText().getText().toString().trim();

            if (NoteCategory.isValidName(categoryName)) {
                NoteCategory newCategory = fragment.createCategory(fragment.note,categoryName);
                // createCategory can return null; in that case nothing is assigned and the spinner
                // is not rebuilt, but the dialog still closes.
                if (newCategory != null) {
                    fragment.assignCategory(fragment.note, newCategory);
                    fragment.setupCategorySpinner();
                }
                dialogInterface.dismiss();
            } else {
                ViewAnimations.shakeView(fragment.getActivity(), dialogInterface.getInputEditText());
                fragment.validateNewCategoryName(dialogInterface);
            }
        }
    }
}
