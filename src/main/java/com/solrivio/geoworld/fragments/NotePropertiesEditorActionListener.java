/*
 * Handles the keyboard's Done action on a note text field by validating the text as a description,
 * showing the outcome, then saving. It returns the result of saveChanges as whether the action was
 * consumed; any other action returns false so default handling runs.
 */
package com.solrivio.geoworld.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class NotePropertiesEditorActionListener implements TextView.OnEditorActionListener {
    final NotePropertiesFragment fragment;

    NotePropertiesEditorActionListener(NotePropertiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String text = v.getText().toString();
            fragment.showDescriptionError(fragment.validateDescription(text));
            return fragment.saveChanges();
        }
        return false;
    }
}
