/*
 * Wraps one TitleProvider that is fixed at construction and handed back unchanged by
 * getSectionProvider; the holder keeps no other state.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.adapters.TitleProvider;

/**
 * Holds one TitleProvider, which NoteItemLayoutAdapter uses as its section provider.
 */
class NoteSectionProviderHolder {
    private final TitleProvider sectionProvider;

    NoteSectionProviderHolder(TitleProvider p) {
        sectionProvider = p;
    }

    public TitleProvider getSectionProvider() {
        return sectionProvider;
    }
}
