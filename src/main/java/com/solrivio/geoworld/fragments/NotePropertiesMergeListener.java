package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class NotePropertiesMergeListener implements MaterialDialog.SingleButtonCallback {
    final NotePropertiesFragment fragment;
    final boolean flag;

    NotePropertiesMergeListener(NotePropertiesFragment fragment, boolean conflictsResolved) {
        this.fragment = fragment;
        // Kept as flag and passed on as saveNeeded to onNotesMerged.
        this.flag = conflictsResolved;
    }

    @Override
    public void onClick(final MaterialDialog dialog, final DialogAction which) {
        // Saves the changes; saveChanges then reports the note to the host.
        fragment.saveChanges();
    }
}
