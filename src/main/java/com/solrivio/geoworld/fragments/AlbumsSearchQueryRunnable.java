/*
 * Deferred action that writes a stored query into a search view and submits it, so the query
 * listener runs as if the user had pressed search.
 */
package com.solrivio.geoworld.fragments;

import android.support.v7.widget.SearchView;

class AlbumsSearchQueryRunnable implements Runnable {
    final AlbumsFragment fragment;
    final SearchView searchView;
    final String query;

    AlbumsSearchQueryRunnable(AlbumsFragment fragment, SearchView searchView, String query) {
        this.fragment = fragment;
        this.searchView = searchView;
        this.query = query;
    }

    @Override
    public void run() {
        searchView.setQuery(query, true);
    }
}
