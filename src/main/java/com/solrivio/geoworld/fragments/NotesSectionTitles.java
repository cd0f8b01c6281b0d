/*
 * Supplies section headers for the notes list by classifying each note's last update time into a
 * relative span and returning that span's string resource.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.adapters.TitleProvider;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.util.RelativeTimeClassifier;
import com.solrivio.geoworld.util.RelativeTimeSpan;

class NotesSectionTitles implements TitleProvider {
    private final RelativeTimeClassifier dateFormatter;
    final NotesFragment notesFragment;

    public NotesSectionTitles(NotesFragment notesFragment, RelativeTimeClassifier dateFormatter) {
        this.notesFragment = notesFragment;
        this.dateFormatter = dateFormatter;
    }

    @Override
    public String getTitle(int section) {
        // The section number is used directly as the index into the adapter's notes list.
        Note note = notesFragment.mItemsAdapter.getItems().get(section);
        org.joda.time.DateTime date = note.getUpdatedAt();

        String title;
        if (date!=null) {
            RelativeTimeSpan timeSpan = dateFormatter.classify(date);
            // The classifier maps the date to a span whose resource id is looked up through the
            // fragment, so the fragment must be attached.
            title = notesFragment.getString(timeSpan.getStringResId());
        } else {
            // Notes without an update time get no title.
            title = null;
        }
        return title;
    }
}
