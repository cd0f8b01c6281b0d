/*
 * Dialog button callback that saves the fragment's pending note changes when pressed; it also
 * keeps the conflictsResolved value passed at construction in flag.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class NotePropertiesMergeListener implements MaterialDialog.SingleButtonCallback {
    final NotePropertiesFragment fragment;
    final boolean flag;

    NotePropertiesMergeListener(NotePropertiesFragment fragment, boolean conflictsResolved) {
        this.fragment = fragment;
        this.flag = conflictsResolved;
    }

    @Override
    public void onClick(final MaterialDialog dialog, final DialogAction which) {
        // Saves the changes; saveChanges then reports the note to the host.
        fragment.saveChanges();
    }
}
