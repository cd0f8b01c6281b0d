/*
 * Returns a section title for a list position: the first character of that note's title,
 * upper-cased in the default locale, or an em dash when the title is null or empty. For example, a
 * note titled "harbor" yields "H".
 */
package com.solrivio.geoworld.fragments;

import android.text.TextUtils;

import com.solrivio.geoworld.adapters.TitleProvider;
import com.solrivio.geoworld.model.Note;

import java.util.Locale;

class TitleInitialProvider implements TitleProvider {
    final NotesFragment fragment;

    TitleInitialProvider(NotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getTitle(int position) {
        Note note = fragment.mItemsAdapter.getItems().get(position);
        String title = note.getTitle();
        if (!TextUtils.isEmpty(title))
            return title.substring(0, 1).toUpperCase(Locale.getDefault());
        else
            return "—";
    }
}
