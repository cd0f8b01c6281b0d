package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.adapters.TitleProvider;

/**
 * Carries the TitleProvider that the sectioned adapter gets at construction.
 */
class SectionProviderHolder {
    private final TitleProvider provider;

    SectionProviderHolder(TitleProvider provider) { this.provider = provider; }

    public TitleProvider getSectionProvider() {
        return provider;
    }
}
