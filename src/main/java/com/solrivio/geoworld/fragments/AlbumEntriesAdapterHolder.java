/*
 * Holds a single TitleProvider and hands it back, so AlbumEntriesAdapter can receive it as one
 * constructor argument.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.adapters.TitleProvider;

class AlbumEntriesAdapterHolder {
    private final TitleProvider adapter;

    AlbumEntriesAdapterHolder(TitleProvider adapter) {
        this.adapter = adapter;
    }

    public TitleProvider getAdapter() {
        return adapter;
    }
}
