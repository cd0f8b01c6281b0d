/*
 * Runnable that places a stored query into a SearchView and submits it, so it can be posted to run
 * after the view is ready.
 */
package com.solrivio.geoworld.fragments;

import android.support.v7.widget.SearchView;

class SearchQueryRunnable implements Runnable {
    final AlbumEntriesFragment fragment;
    final SearchView searchView;
    final String query;

    SearchQueryRunnable(AlbumEntriesFragment fragment, SearchView searchView, String query) {
        this.fragment = fragment;
        this.searchView = searchView;
        this.query = query;
    }

    @Override
    public void run() {
        // Passing true submits the query as well as setting the text, firing the view's submit
        // listener.
        this.searchView.setQuery(this.query, true);
    }
}
