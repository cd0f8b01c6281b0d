/*
 * Input callback for the category dialog: every input change re-runs the fragment's name
 * validation, and only the dialog is passed on, not the typed text.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class CategoryInputListener implements MaterialDialog.InputCallback {

    final NotePropertiesFragment fragment;

    CategoryInputListener(NotePropertiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        fragment.validateNewCategoryName(dialog);
    }
}
