/*
 * Orders album entries by their creation time, oldest first, for use with the edit fragment's
 * entry lists.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.model.AlbumEntry;

import java.util.Comparator;

class NoteEntryComparator implements Comparator<AlbumEntry> {

    final NoteEditFragment fragment;

    NoteEntryComparator(NoteEditFragment noteEditFragment) {
    this.fragment = noteEditFragment;
    }

    @Override
    public int compare(AlbumEntry lhs, AlbumEntry rhs) {
        return compareNoteEntries(lhs, rhs);
    }

    /**
     * Returns 1, -1 or 0 using Joda's isAfter and isBefore. For example, an entry created at time
     * t compared with one created later returns -1, and identical createdAt values return 0.
     */
    public int compareNoteEntries(AlbumEntry lhs, AlbumEntry rhs) {

        if (lhs.getCreatedAt().isAfter(rhs.getCreatedAt())) {
            return 1;
        } else if (lhs.getCreatedAt().isBefore(rhs.getCreatedAt())) {
            return -1;
        } else {
            return 0;
        }
    }
}
