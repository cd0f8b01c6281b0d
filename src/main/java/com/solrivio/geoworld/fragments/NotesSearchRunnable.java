/*
 * Sets and submits query on the given search view when run; unlike NoteTagsSearchRunnable, it
 * leaves focus where it is.
 */
package com.solrivio.geoworld.fragments;

import android.support.v7.widget.SearchView;

class NotesSearchRunnable implements Runnable {
    final NotesFragment fragment;
    final SearchView view;
    final String query;

    NotesSearchRunnable(NotesFragment fragment, SearchView view, String query) {
        this.fragment = fragment;
        this.view = view;
        this.query = query;
    }

    @Override
    public void run() {
        view.setQuery(query, true);
    }
}
