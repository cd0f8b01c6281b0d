/*
 * Dialog button callback that discards the edit fragment's unsaved changes for whichever button it
 * is attached to; the dialog and the action arguments are not inspected.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class NoteEditDialogListener implements MaterialDialog.SingleButtonCallback {

    final NoteEditFragment fragment;

    NoteEditDialogListener(NoteEditFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(MaterialDialog dialogInterface, DialogAction which) {
        fragment.discardChanges();
    }
}
