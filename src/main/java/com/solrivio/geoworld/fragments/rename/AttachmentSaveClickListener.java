/*
 * Handles the attachment dialog's OK button. It validates the name, renames the file through
 * FileStorage only when the name changed, and on success closes the dialog and reports the old
 * name.
 */
package com.solrivio.geoworld.fragments.rename;

import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;

class AttachmentSaveClickListener implements SingleButtonCallback {
    final AttachmentRenameDialog fragment;

    AttachmentSaveClickListener(AttachmentRenameDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (fragment.validate(dialog)) {
            // Read before renameFile, which receives the attachment object itself.
            String old = fragment.attachment.getFileName();
            String newName = fragment.getNameField(dialog).getText().toString().trim();
            String error = null;
            // An unchanged name skips the rename but still counts as success.
            if (!TextUtils.equals(newName, fragment.attachment.getFileName())) {
                error = fragment.storage.renameFile(fragment.attachment, newName);
                if (error != null) {
                    fragment.showError(dialog, error);
                }
            }

            // Closing and reporting happen together, and both need no rename error and a set
            // listener.
            if (error == null && fragment.listener != null) {
                dialog.dismiss();
                fragment.listener.onAttachmentRenamed(fragment.attachment, old);
            }
        }
    }
}
