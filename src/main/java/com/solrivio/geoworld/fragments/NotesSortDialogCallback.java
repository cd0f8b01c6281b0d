/*
 * Applies the sort order picked in a single-choice dialog and returns true to accept the pick.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class NotesSortDialogCallback implements MaterialDialog.ListCallbackSingleChoice {
    final NotesFragment fragment;

    NotesSortDialogCallback(NotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence title) {
        // The chosen index is used as a NoteSortOrder ordinal, so the dialog's items must follow
        // the enum's declaration order; index 1 selects the second constant.
        NoteSortOrder sortOrder = NoteSortOrder.values()[which];
        fragment.setSortOrder(sortOrder);
        return true;
    }
}
