/*
 * Callbacks through which a host receives saved or merged notes and tag selection or assignment
 * events from the note properties screen.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.model.NoteCategory;

/**
 * Host callbacks. The save and merge dialog listeners call the first two.
 */
public interface NotePropertiesListener {
    void onNoteSaved(Note newNote);
    void onNotesMerged(Note newNote, Note oldNote, boolean saveNeeded);
    void onTagSelected(NoteCategory tag);
    void onTagAssigned(Note note, NoteCategory tag);
}
