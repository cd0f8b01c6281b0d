package com.solrivio.geoworld.fragments;

import android.text.TextUtils;

import com.solrivio.geoworld.adapters.TitleProvider;
import com.solrivio.geoworld.model.AlbumEntry;

import java.util.Locale;

/**
 * Section title provider that uses the first letter of a note's title, or a dash if it has none.
 */
class AlbumEntriesTitleProvider implements TitleProvider {
    /**
     * Section titles are built from the note title of each entry in fragment.adapter.
     */
    final AlbumEntriesFragment fragment;

    AlbumEntriesTitleProvider(AlbumEntriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getTitle(int position) {
        AlbumEntry entry = fragment.adapter.getItems().get(position);
        String name = entry.getNote().getTitle();
        return !TextUtils.isEmpty(name) ? name.substring(0, 1).toUpperCase(Locale.getDefault()) : "\u2014";
    }
}
