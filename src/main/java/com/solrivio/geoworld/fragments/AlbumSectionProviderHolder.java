/*
 * Holds one TitleProvider, fixed in the constructor and returned unchanged by getSectionProvider.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.adapters.TitleProvider;

/**
 * Carries the TitleProvider that the sectioned adapter gets at construction.
 */
class AlbumSectionProviderHolder {
    private final TitleProvider provider;

    AlbumSectionProviderHolder(TitleProvider provider) { this.provider = provider; }

    public TitleProvider getSectionProvider() {
        return provider;
    }
}
