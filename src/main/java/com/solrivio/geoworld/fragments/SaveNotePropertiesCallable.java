/*
 * Runs the same write sequence as the edit screen's save, but driven by the properties fragment.
 * The note and each attachment get one shared timestamp, and each attachment's album has its
 * updatedAt bumped. It touches no UI and returns null, as Callable<Void> requires.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.Note;

import java.util.concurrent.Callable;

class SaveNotePropertiesCallable implements Callable<Void> {

    final NotePropertiesFragment fragment;
    final Note note;

    SaveNotePropertiesCallable(NotePropertiesFragment fragment, Note note) {
        this.fragment = fragment;
        this.note = note;
    }
    @Override
    public Void call() {
        return saveNoteProperties();
    }

    public Void saveNoteProperties() {
        org.joda.time.DateTime timestamp = org.joda.time.DateTime.now();
        note.setUpdatedAt(timestamp);
        if (fragment.isNewNote()) {
            note.setCreatedAt(timestamp);
        }
        note.update();

        // An album shared by several entries is updated once per entry, each time with the same
        // timestamp.
        for (AlbumEntry entry : note.getAttachments()) {
            //update timestamps
            entry.setUpdatedAt(timestamp);
            if (fragment.isNewNote()) {
                entry.setCreatedAt(timestamp);
            }
            entry.update();
            //update the album timestamp
            Album album = entry.getAlbum();
            album.setUpdatedAt(timestamp);
            album.update();
        }
        return null;
    }
}
