/*
 * Supplies section header titles for album entries by sorting each entry's note update time into a
 * relative time span and returning that span's localized string. The entry is read from the
 * fragment's adapter at the given position, so positions must index adapter.getItems().
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.adapters.TitleProvider;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.util.RelativeTimeClassifier;
import com.solrivio.geoworld.util.RelativeTimeSpan;

/**
 * Section title provider by date or time intervals.
 */
class AlbumEntriesDateTitleProvider implements TitleProvider {
    final AlbumEntriesFragment fragment;
    private final RelativeTimeClassifier timeFormatter;

    public AlbumEntriesDateTitleProvider(AlbumEntriesFragment fragment, RelativeTimeClassifier timeFormatter) {
        this.fragment = fragment;
        this.timeFormatter = timeFormatter;
    }

    @Override
    public String getTitle(int position) {
        org.joda.time.DateTime date = fragment.adapter.getItems().get(position).getNote().getUpdatedAt();
        if (date != null) {
            RelativeTimeSpan timeSpan = timeFormatter.classify(date);
            return fragment.getString(timeSpan.getStringResId());
        }
        // An entry whose note has no update time gets a null title.
        return null;
    }
}
