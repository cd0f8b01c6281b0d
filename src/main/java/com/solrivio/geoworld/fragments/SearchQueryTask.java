/*
 * Runnable that puts a stored query into a SearchView and submits it, because the second argument
 * of setQuery is true.
 */
package com.solrivio.geoworld.fragments;

import android.support.v7.widget.SearchView;

class SearchQueryTask implements Runnable {
    final AttachmentsFragment fragment;
    final SearchView view;
    final String query;

    SearchQueryTask(AttachmentsFragment fragment, SearchView view, String query) {
        this.fragment = fragment;
        this.view = view;
        this.query = query;
    }

    @Override
    public void run() {
        view.setQuery(query, true);
    }
}
