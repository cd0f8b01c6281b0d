/*
 * Holds two albums as one action, read back in constructor order through getFirst and getSecond;
 * neither is checked for null.
 */
package com.solrivio.geoworld.actions;

import com.solrivio.geoworld.model.Album;

public class AlbumPair extends Action {
    private final Album first;
    private final Album second;

    public AlbumPair(Album first, Album second) {
        this.first = first;
        this.second = second;
    }

    public Album getFirst() {
        return first;
    }

    public Album getSecond() {
        return second;
    }
}
