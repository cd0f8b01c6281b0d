/*
 * After each edit of the watched field, stores the full text with mAlbum.setTitle, clears any
 * description error and marks the fragment changed; the other two watcher callbacks do nothing.
 */
package com.solrivio.geoworld.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the typed description into the edited album (the field the description box shows) and
 * marks it changed.
 */
class AlbumPropertiesDescTextWatcher implements TextWatcher {
    final AlbumPropertiesFragment fragment;

    AlbumPropertiesDescTextWatcher(AlbumPropertiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole text is written on every edit without validation, so clearing the field stores
        // an empty string.
        fragment.mAlbum.setTitle(s.toString());
        fragment.setDescriptionError(null);
        fragment.setChanged(true);
    }
}
