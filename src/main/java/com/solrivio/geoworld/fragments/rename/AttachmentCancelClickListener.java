/*
 * Handles the attachment rename dialog's cancel button by closing the dialog without renaming
 * anything.
 */
package com.solrivio.geoworld.fragments.rename;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;

class AttachmentCancelClickListener implements SingleButtonCallback {
    final AttachmentRenameDialog fragment;

    AttachmentCancelClickListener(AttachmentRenameDialog attachmentRenameDialog) {
        fragment = attachmentRenameDialog;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // The dismiss call is needed because the dialog is built with autoDismiss(false).
        dialog.dismiss();
    }
}
