package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.model.NoteTag;

/**
 * Writes attachments back, writes every tag of the note back, then writes the note last.
 */
class ClearNotesRunnable implements Runnable {

    final NotePropertiesFragment fragment;

    ClearNotesRunnable(NotePropertiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        for (AlbumEntry entry : fragment.note.getAttachments()) {
            entry.update();
        }

        for (NoteTag tag : fragment.note.getTags()) {
            tag.update();
        }

        fragment.note.update();
    }
}
