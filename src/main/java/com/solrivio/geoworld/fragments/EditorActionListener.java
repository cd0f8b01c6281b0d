/*
 * Saves the note when the soft keyboard's Done action fires on the text field.
 */
package com.solrivio.geoworld.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

    final NoteEditFragment fragment;

    EditorActionListener(NoteEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        // Because of short-circuiting, saveChanges runs only for IME_ACTION_DONE, and the event
        // counts as handled only when the save returns true.
        return actionId == EditorInfo.IME_ACTION_DONE && fragment.saveChanges();

    }
}
