/*
 * Button callback for the category dialog on the properties screen: it closes the dialog and
 * rebuilds the category spinner.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class CancelCategoryListener implements MaterialDialog.SingleButtonCallback {

    final NotePropertiesFragment fragment;

    CancelCategoryListener(NotePropertiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialogInterface, DialogAction which) {
        //dismiss
        dialogInterface.dismiss();
        // The selection listener is detached before the spinner is set up again, so repopulating
        // it cannot reach the old listener and assign a category.
        fragment.mCategorySpinner.setOnItemSelectedListener(null);
        fragment.setupCategorySpinner();
    }
}
