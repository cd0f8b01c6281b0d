package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.adapters.TitleProvider;
import com.solrivio.geoworld.model.Album;

import java.util.Locale;

class TitleSectionNamer implements TitleProvider {
    final AlbumsFragment fragment;

    TitleSectionNamer(AlbumsFragment fragment) { this.fragment = fragment;  }

    @Override
    public String getTitle(int internalPosition) {
        Album a = fragment.albumAdapter.getItems().get(internalPosition);
        // Upper-cased first character of the name; an empty name gets a fallback title.
        if (a.getName().isEmpty()) return "#";
        return a.getName().substring(0, 1).toUpperCase(Locale.getDefault());
    }
}
