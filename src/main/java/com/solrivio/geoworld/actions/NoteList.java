/*
 * Binds a list of album entries to ListBase with explicit selectable and multiple-selection flags.
 */
package com.solrivio.geoworld.actions;

import com.solrivio.geoworld.model.AlbumEntry;

import java.util.List;

public class NoteList extends ListBase<AlbumEntry> {
    public NoteList(List<AlbumEntry> items, boolean selectable, boolean multiple) {
        super(items, selectable, multiple);
    }
}
