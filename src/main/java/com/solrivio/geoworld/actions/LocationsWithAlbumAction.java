/*
 * Links a list of notes with one album as a single action; both are set once in the constructor
 * and read back through getLocations and getAlbum without copying.
 */
package com.solrivio.geoworld.actions;

import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.Note;

import java.util.List;

public class LocationsWithAlbumAction extends Action {
    private final List<Note> locations;
    private final Album album;

    public LocationsWithAlbumAction(List<Note> locations, Album album) {
        this.locations = locations;
        this.album = album;
    }

    public Album getAlbum() {
        return album;
    }

    public List<Note> getLocations() {
        return locations;
    }
}
