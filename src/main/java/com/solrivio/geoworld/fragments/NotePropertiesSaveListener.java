/*
 * Dialog button callback that saves the fragment's new note, then reports fragment.note to the
 * fragment's listener, so the listener gets the note after the save has run.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class NotePropertiesSaveListener implements MaterialDialog.SingleButtonCallback {
    final NotePropertiesFragment fragment;

    NotePropertiesSaveListener(NotePropertiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        fragment.saveNewNote();
        fragment.listener.onNoteSaved(fragment.note);
    }
}
