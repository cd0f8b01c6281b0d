/*
 * Supplies section titles by reading the fragment adapter's entry at a list position and naming
 * the category of that entry's note.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.adapters.TitleProvider;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.model.NoteCategory;

class CategoryNameProvider implements TitleProvider {
    final AlbumEntriesFragment fragment;

    CategoryNameProvider(AlbumEntriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getTitle(int position) {
        AlbumEntry e = fragment.adapter.getItems().get(position);
        NoteCategory category = e.getNote().getCategory();
        // Every entry whose note has no category falls under the same literal "No Category" title.
        return (category != null)? category.getName() : "No Category";
    }
}
