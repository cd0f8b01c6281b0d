package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Handles the positive button of the delete confirmation by running deleteSelected. No other
 * button is handled here.
 */
class DeleteDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final NoteActionModeCallback actionCallback;

    DeleteDialogCallback(NoteActionModeCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * Occurs when "Positive" button is clicked on a dialog
     *
     * @param materialDialog Current dialog
     */
    @Override
    public void onPositive(MaterialDialog materialDialog) {
        actionCallback.deleteSelected();
    }
}
