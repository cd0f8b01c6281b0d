/*
 * Titles a section after the category of the album at the given data position, with
 * "Miscellaneous" for an album that has no category.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.adapters.TitleProvider;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumCategory;

class CategorySectionNamer implements TitleProvider {
    final AlbumsFragment fragment;

    CategorySectionNamer(AlbumsFragment fragment) { this.fragment = fragment; }
    
    @Override
    public String getTitle(int internalPosition) {
        Album a = fragment.albumAdapter.getItems().get(internalPosition);
        AlbumCategory c = a.getCategory();
        return c != null ? c.getName() : "Miscellaneous";
    }
}
