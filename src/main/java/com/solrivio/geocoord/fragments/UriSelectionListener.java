package com.solrivio.geocoord.fragments;

import android.net.Uri;

/**
 * Listener for a selected item URI.
 */
public interface UriSelectionListener {
    /**
     * Called with the chosen item URI and the list fragment it came from.
     */
    void onUriSelected(Uri uri, BaseListFragment fragment);
    Uri getUri();
}
