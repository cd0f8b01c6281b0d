/*
 * Click handler whose action depends on the fragment's edit-mode flag at the moment of the click;
 * the boolean returned by saveChanges is ignored here.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

class EditToggleListener implements View.OnClickListener {
    final NoteEditFragment fragment;

    EditToggleListener(NoteEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        //Save when editing, otherwise go back
        if (fragment.isEditMode()) {
            fragment.saveChanges();
        } else {
            fragment.handleBackPressed();
        }
    }
}
