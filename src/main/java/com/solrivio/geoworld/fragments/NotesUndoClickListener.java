/*
 * Handles a tap on the undo snackbar's action by starting an UndoDeleteNotesTask with everything
 * the delete event carried: locations, deleted notes and albums, ids and the savepoint name.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import com.solrivio.geoworld.actions.DeleteNotesAction;
import com.solrivio.geoworld.actions.LocationsWithNotesAction;

class NotesUndoClickListener implements View.OnClickListener {
    final NotesFragment fragment;
    final LocationsWithNotesAction event;
    boolean clicked;

    NotesUndoClickListener(NotesFragment fragment, LocationsWithNotesAction event){
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void onClick(final View v) {
        // clicked makes repeated taps start UndoDeleteNotesTask only once for this event.
        if (!clicked) {
            clicked = true;
            // The event wraps a DeleteNotesAction that supplies the deleted notes and albums.
            DeleteNotesAction deleteNotesAction = event.getNotes();
            new UndoDeleteNotesTask(fragment, event.getLocations(), deleteNotesAction.getNotes(),
                    deleteNotesAction.getAlbums(), event.getIds(), event.getName())
                        .execute();
        }
    }
}
