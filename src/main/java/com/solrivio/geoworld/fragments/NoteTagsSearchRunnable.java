/*
 * Sets query in the fragment's search view and submits it, then clears the view's focus.
 */
package com.solrivio.geoworld.fragments;

class NoteTagsSearchRunnable implements Runnable {
    final NoteTagsFragment fragment;
    final String query;

    NoteTagsSearchRunnable(NoteTagsFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public void run() {
        fragment.searchView.setQuery(query, true);
        fragment.searchView.clearFocus();
    }
}
