/*
 * Saves the edited note when called. It stamps the note and each of its attachments with one
 * shared time and writes them, bumps the updatedAt of each attachment's album, then clears the
 * fragment's changed flag and shows a Snackbar. It returns TRUE when it finishes; an exception
 * from any update propagates to the caller.
 */
package com.solrivio.geoworld.fragments;

import android.support.design.widget.Snackbar;

import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.Note;

import java.util.concurrent.Callable;

class SaveNoteCallable implements Callable<Boolean> {

    final Note note;
    final NoteEditFragment fragment;

    SaveNoteCallable(NoteEditFragment fragment, Note note) {
        this.fragment = fragment;
        this.note = note;
    }

    @Override
    public Boolean call() {
        return saveNote();
    }

    public Boolean saveNote() {
        // One timestamp keeps the note, its entries and its albums consistent; createdAt is set
        // only while the fragment reports a new note.
        org.joda.time.DateTime timestamp = org.joda.time.DateTime.now();
        note.setUpdatedAt(timestamp);
        if (fragment.isNewNote()) {
            note.setCreatedAt(timestamp);
        }
        note.update();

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

        // The changed flag is cleared only after every write has completed, so a failing update
        // leaves it set.
        fragment.setChanged(false);
        Snackbar.make(fragment.mCoordinatorLayout, "Note changes saved.", Snackbar.LENGTH_SHORT).show();
        return Boolean.TRUE;
    }
}
