/*
 * Callback contract through which note events are reported: creation, update, deletion, selection,
 * refresh and moving a note relative to another.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.model.Note;

public interface NoteChangeListener {

    void onNoteCreated(Note note);

    void onNoteUpdated( Note note);

    void onNoteDeleted(Note note);

    void onNoteSelected(Note note);

    void onNoteRefreshed(Note note);

    void onNoteMoved(Note type, Note parent, boolean before);
}
