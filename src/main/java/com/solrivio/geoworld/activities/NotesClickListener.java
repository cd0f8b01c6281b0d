/*
 * Adds a note through the notes activity's notes fragment on each click, so that fragment must be
 * set before any click arrives.
 */
package com.solrivio.geoworld.activities;

import android.view.View;

class NotesClickListener implements View.OnClickListener {

    final NotesActivity activity;

    NotesClickListener(NotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.notesFragment.addNote();
    }
}
