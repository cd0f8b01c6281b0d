/*
 * Holds two notes, fixed at construction, as a single action, mirroring AlbumPair for notes.
 */
package com.solrivio.geoworld.actions;

import com.solrivio.geoworld.model.Note;

public class LocationPairAction extends Action {
    private final Note first;
    private final Note second;

    public LocationPairAction(Note first, Note second) {
        this.first = first;
        this.second = second;
    }
}
