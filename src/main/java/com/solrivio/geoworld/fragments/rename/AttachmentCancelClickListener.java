package com.solrivio.geoworld.fragments.rename;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.g;
import com.afollestad.materialdialogs.x;

/**
 * Closes the dialog without renaming; the attachment and the stored fragment are left untouched.
 */
class AttachmentCancelClickListener implements x {
    final AttachmentRenameDialog fragment;

    AttachmentCancelClickListener(AttachmentRenameDialog attachmentRenameDialog) {
        fragment = attachmentRenameDialog;
    }

    @Override
    public void a(MaterialDialog dialog, g which) {
        dialog.dismiss();
    }
}
