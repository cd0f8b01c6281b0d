/*
 * Serves whichever of two fragments built it: each constructor sets one reference and leaves the
 * other null. afterTextChanged writes the full text into that fragment's note body and marks the
 * fragment changed.
 */
package com.solrivio.geoworld.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the typed note text into the edited note's body and marks it changed. Serves the note
 * editor and the note properties screen.
 */
class DescTextWatcher implements TextWatcher {
    /**
     * Exactly one of these two fields is non-null, fixed by the constructor used.
     */
    final NoteEditFragment editFragment;
    final NotePropertiesFragment propertiesFragment;

    DescTextWatcher(NoteEditFragment fragment) {
        this.editFragment = fragment;
        this.propertiesFragment = null;
    }

    DescTextWatcher(NotePropertiesFragment fragment) {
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
        // The non-null field decides the target, so the else branch relies on the
        // properties-fragment constructor having been used.
        if (editFragment != null) {
            editFragment.note.setBody(s.toString());
            editFragment.setChanged(true);
        } else {
            propertiesFragment.note.setBody(s.toString());
            propertiesFragment.setChanged(true);
        }
    }
}
