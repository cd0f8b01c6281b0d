/*
 * Returns a section title for a list position: the category name of the note at that index in the
 * fragment's item adapter, or "No Category" when the note has no category.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.adapters.TitleProvider;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.model.NoteCategory;

class NoteCategoryProvider implements TitleProvider {
    final NotesFragment fragment;

    NoteCategoryProvider(NotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getTitle(int position) {
        Note note = fragment.mItemsAdapter.getItems().get(position);
        NoteCategory category = note.getCategory();
        if (category != null) {
            return category.getName();
        }
        return "No Category";
    }
}
