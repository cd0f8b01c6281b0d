/*
 * Titles a section by how long ago the album at the given data position was updated:
 * RelativeTimeClassifier picks a time span, and the title is that span's string resource.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.adapters.TitleProvider;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.util.RelativeTimeClassifier;
import com.solrivio.geoworld.util.RelativeTimeSpan;

class DateSectionNamer implements TitleProvider {
    private final RelativeTimeClassifier dateRangeResolver;
    final AlbumsFragment fragment;

    public DateSectionNamer(AlbumsFragment fragment, RelativeTimeClassifier dateRangeResolver) {
        this.fragment = fragment;
        this.dateRangeResolver = dateRangeResolver;
    }

    @Override
    public String getTitle(int internalPosition) {
        Album a = fragment.albumAdapter.getItems().get(internalPosition);
        String title = null;
        org.joda.time.DateTime updatedAt = a.getUpdatedAt();
        // An album without an update time gets a null title.
        if(updatedAt != null) {
            RelativeTimeSpan dateRange = dateRangeResolver.classify(updatedAt);
            title = fragment.getString(dateRange.getStringResId());
        }
        return title;
    }
}
