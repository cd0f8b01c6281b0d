/*
 * Handles the confirming button of the delete-selected-albums dialog: a matching confirmation word
 * closes the dialog and asks the action mode callback to delete the selected albums.
 */
package com.solrivio.geoworld.fragments;

import android.text.Editable;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geoworld.util.ViewAnimations;

class DeleteSelectedAlbumsConfirmCallback implements MaterialDialog.SingleButtonCallback {
    final AlbumActionModeCallback callback;

    DeleteSelectedAlbumsConfirmCallback(AlbumActionModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        Editable input = dialog.getInputEditText().getText();
        // Lower-casing makes "Delete" or "DELETE" pass, but any surrounding spaces make it fail.
        // On a mismatch the dialog stays open and its input field shakes.
        if(input != null && TextUtils.equals(input.toString().toLowerCase(), "delete")) {
            // The dialog is closed first, so deleteSelected runs with no dialog on screen.
            dialog.dismiss();
            callback.deleteSelected();
        } else {
            // The callback's fragment supplies the activity used for the shake animation.
            ViewAnimations.shakeView(callback.fragment.getActivity(), dialog.getInputEditText());
        }
    }
}
