package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.adapters.TitleProvider;
import com.solrivio.geoworld.model.AlbumEntry;

/**
 * Section title for a position: the entry's group, or "Non-grouped" when it has none.
 */
class GroupNameProvider implements TitleProvider {
    final AlbumEntriesFragment fragment;

    GroupNameProvider(AlbumEntriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getTitle(int position) {
        AlbumEntry e = fragment.adapter.getItems().get(position);
        String group = e.getGroup();
        return group != null ? group : "Non-grouped";
    }
}
