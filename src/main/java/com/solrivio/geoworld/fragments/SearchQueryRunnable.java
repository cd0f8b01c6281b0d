package com.solrivio.geoworld.fragments;

import android.support.v7.widget.SearchView;

class SearchQueryRunnable implements Runnable {
    final AlbumEntriesFragment fragment;
    final SearchView searchView;
    final String query;

    SearchQueryRunnable(AlbumEntriesFragment paramAlbumEntriesFragment, SearchView paramSearchView, String paramString) {
        this.fragment = paramAlbumEntriesFragment;
        this.searchView = paramSearchView;
        this.query = paramString;
    }

    @Override
    public void run() {
        // Passing true submits the query as well as setting the text.
        this.searchView.setQuery(this.query, true);
    }
}
