/*
 * Runs AttachmentRenameDialog.validate on each input event, so the error text updates, and the
 * field shakes on an error, while the user types.
 */
package com.solrivio.geoworld.fragments.rename;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.InputCallback;

class AttachmentNameInputCallback implements InputCallback {
    final AttachmentRenameDialog fragment;

    AttachmentNameInputCallback(AttachmentRenameDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInput(com.afollestad.materialdialogs.MaterialDialog dialog, CharSequence input) {
        // The result is ignored, because only the indicator side effect matters here.
        fragment.validate(dialog);
    }
}
