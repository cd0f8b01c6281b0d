package com.solrivio.geoworld.fragments.rename;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.s;

/**
 * Revalidates on input, so a failing name shakes the field and updates the indicator as the text
 * changes.
 */
class AttachmentNameInputCallback implements s {
    final AttachmentRenameDialog fragment;

    AttachmentNameInputCallback(AttachmentRenameDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.afollestad.materialdialogs.MaterialDialog dialog, CharSequence input) {
        fragment.validate(dialog);
    }
}
