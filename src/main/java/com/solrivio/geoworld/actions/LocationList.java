/*
 * Binds a list of notes to ListBase with explicit selectable and multiple-selection flags.
 */
package com.solrivio.geoworld.actions;

import com.solrivio.geoworld.model.Note;

import java.util.List;

public class LocationList extends ListBase<Note> {
    public LocationList(List<Note> items, boolean selectable, boolean multiple) {
        super(items, selectable, multiple);
    }
}
