/*
 * Wraps a NoteCategory for a spinner; toString returns the category's name, which ArrayAdapter
 * shows as the item's text.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.model.NoteCategory;

class TagItem {
    final NotePropertiesFragment fragment;
    private final NoteCategory tag;

    public TagItem(NotePropertiesFragment fragment, NoteCategory tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    public NoteCategory getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return getTag().getName();
    }
}
