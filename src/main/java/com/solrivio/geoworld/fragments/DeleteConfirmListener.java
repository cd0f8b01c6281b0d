package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Forwards the dialog's onPositive callback to the action-mode callback's onDeleteConfirmed.
 */
class DeleteConfirmListener extends MaterialDialog.ButtonCallback {

    final AttachmentsActionModeCallback owner;

    DeleteConfirmListener(AttachmentsActionModeCallback owner) {
        this.owner=owner;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        owner.onDeleteConfirmed();
    }
}
