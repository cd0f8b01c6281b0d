package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.adapters.TitleProvider;

/**
 * Wraps one TitleProvider, fixed at construction, for use by AttachmentsSectionAdapter.
 */
class LabelProviderHolder {
    private final TitleProvider provider;

    LabelProviderHolder(TitleProvider provider) {
        this.provider = provider;
    }
    public TitleProvider getProvider() {
        return provider;
    }
}
