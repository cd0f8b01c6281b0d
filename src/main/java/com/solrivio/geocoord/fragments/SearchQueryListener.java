package com.solrivio.geocoord.fragments;

import android.support.v7.widget.SearchView;
import android.text.TextUtils;

/**
 * Query-text listener that refilters the list as the user types.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {
    final BaseListFragment fragment;
    SearchQueryListener(BaseListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override public boolean onQueryTextChange(String newText) {
        // Update the search filter, and restart the loader to do a new query
        // with this filter.
        fragment.currentFilter = !TextUtils.isEmpty(newText) ? newText : null;
        // Empty text has already set the filter to null, so this reload of loader 0 runs
        // unfiltered.
        fragment.getLoaderManager().restartLoader(0, fragment.getArguments(), fragment);
        return true;
    }

    @Override public boolean onQueryTextSubmit( String query) {
        // Don't care about this callback.
        return false;
    }
}
