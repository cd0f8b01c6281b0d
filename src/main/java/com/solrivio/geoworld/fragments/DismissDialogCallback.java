/*
 * Closes the delete dialog from its negative button; the dialog is built with autoDismiss off, so
 * no button closes it by itself.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissDialogCallback implements MaterialDialog.SingleButtonCallback {
    final AlbumActionModeCallback fragment;

    DismissDialogCallback(AlbumActionModeCallback fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}
