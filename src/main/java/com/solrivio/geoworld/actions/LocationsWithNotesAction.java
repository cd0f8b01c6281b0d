/*
 * Bundles notes, a list of integer ids and a name with a DeleteNotesAction, so one action carries
 * both the locations and the note-deletion details, whose Snackbar and ids stay reachable through
 * getNotes.
 */
package com.solrivio.geoworld.actions;

import com.solrivio.geoworld.model.Note;

import java.util.List;

public class LocationsWithNotesAction extends Action {
    private final List<Note> locations;
    private final List<Integer> ids;
    private final String name;
    private final DeleteNotesAction notes;

    /**
     * None of the four arguments is checked; all are returned as given.
     */
    public LocationsWithNotesAction(List<Note> locations, List<Integer> ids, String name, DeleteNotesAction notes) {
        this.locations = locations;
        this.ids = ids;
        this.name = name;
        this.notes = notes;
    }

    public List<Note> getLocations() {
        return locations;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public String getName() {
        return name;
    }

    public DeleteNotesAction getNotes() {
        return notes;
    }
}
