/*
 * Overrides only onPositive, so the negative and neutral buttons keep ButtonCallback's default
 * behavior.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Calls deleteSelected when the delete warning dialog's positive button is pressed.
 */
class DeleteSelectedEntriesConfirmCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    private final AlbumEntriesActionModeCallback callback;

    DeleteSelectedEntriesConfirmCallback(AlbumEntriesActionModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        callback.deleteSelected();
    }
}
