package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.adapters.TitleProvider;

/**
 * Holds one TitleProvider, which NoteItemLayoutAdapter uses as its section provider.
 */
class SectionProviderHolder2 {
    private final TitleProvider sectionProvider;

    SectionProviderHolder2(TitleProvider p) {
        sectionProvider = p;
    }

    public TitleProvider getSectionProvider() {
        return sectionProvider;
    }
}
