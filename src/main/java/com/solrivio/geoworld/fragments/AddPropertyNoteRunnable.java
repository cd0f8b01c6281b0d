/*
 * Inserts a note through the properties fragment's note DAO, then inserts an album entry that
 * references it through the shared DAO session.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.model.Note;

class AddPropertyNoteRunnable implements Runnable {

    final NotePropertiesFragment fragment;
    final org.joda.time.DateTime timestamp;
    final long noteId;
    final Note note;

    AddPropertyNoteRunnable(NotePropertiesFragment fragment, Note note, long noteId, org.joda.time.DateTime timestamp) {
        this.fragment = fragment;
        this.note = note;
        this.noteId = noteId;
        this.timestamp = timestamp;
    }

    /**
     * Order matters here: greenDAO assigns the note's id during insert, and the entry reads
     * note.getId(), so the note must be written before the entry is built.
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
