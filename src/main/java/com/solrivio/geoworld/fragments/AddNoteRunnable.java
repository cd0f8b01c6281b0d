/*
 * Persists a new note and then an album entry that points at it, using the note DAO held by the
 * edit fragment and the app's shared DAO session.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.model.Note;

class AddNoteRunnable implements Runnable {

    final NoteEditFragment fragment;
    final org.joda.time.DateTime timestamp;
    final long noteId;
    final Note note;

    AddNoteRunnable(NoteEditFragment fragment, Note note, long noteId, org.joda.time.DateTime timestamp) {
        this.fragment = fragment;
        this.note = note;
        this.noteId = noteId;
        this.timestamp = timestamp;
    }

    /**
     * The note is inserted first because greenDAO fills in its id on insert, and the entry is
     * built from note.getId(); both entry timestamps receive the same instant.
     */
    @Override
    public void run() {

        //create the new note
        fragment.noteDao.insert(note);

        //create the album entry
        AlbumEntry entry = new AlbumEntry(null, noteId, note
                .getId(), null, timestamp, timestamp, false);
        GeoWorldApp.getDaoSession().getAlbumEntryDao().insert(entry);

    }
}
