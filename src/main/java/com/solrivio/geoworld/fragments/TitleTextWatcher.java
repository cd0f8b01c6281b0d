/*
 * Copies each finished title edit into the note of the owning screen and flags that screen as
 * changed. Which screen that is depends on the constructor used. Only afterTextChanged does any
 * work, so the title is copied once per edit, after the edit has been applied to the text.
 */
package com.solrivio.geoworld.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the typed title into the edited note and marks it changed. Serves the note editor and
 * the note properties screen.
 */
class TitleTextWatcher implements TextWatcher {
    /**
     * Exactly one of these two fields is non-null, chosen by the constructor, and afterTextChanged
     * branches on which one it is.
     */
    final NoteEditFragment editFragment;
    final NotePropertiesFragment propertiesFragment;

    TitleTextWatcher(NoteEditFragment fragment) {
        this.editFragment = fragment;
        this.propertiesFragment = null;
    }

    TitleTextWatcher(NotePropertiesFragment fragment) {
        this.editFragment = null;
        this.propertiesFragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The else branch relies on propertiesFragment being set, which holds because neither
        // constructor leaves both fields null.
        if (editFragment != null) {
            editFragment.note.setTitle(s.toString());
            editFragment.setChanged(true);
        } else {
            propertiesFragment.note.setTitle(s.toString());
            propertiesFragment.setChanged(true);
            // Only the properties screen has a title error to clear, and passing null is how it is
            // cleared.
            propertiesFragment.showTitleError(null);
        }
    }
}
