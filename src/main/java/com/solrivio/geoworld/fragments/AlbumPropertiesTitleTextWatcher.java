/*
 * After each edit, runs the whole text through the fragment's validateTitle, shows the returned
 * error on the field (null clears it), and stores the name only when no error came back; the album
 * is marked changed either way.
 */
package com.solrivio.geoworld.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the typed album name, shows the result on the title field, and copies a valid name into
 * the edited album. Any edit marks the album changed.
 */
class AlbumPropertiesTitleTextWatcher implements TextWatcher {
    final AlbumPropertiesFragment fragment;

    AlbumPropertiesTitleTextWatcher(AlbumPropertiesFragment fragment) {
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
        String title = s.toString();
        String error = fragment.validateTitle(title);
        fragment.setTitleError(error);
        // An invalid entry leaves mAlbum with its last valid name while the field still shows the
        // rejected text.
        if (error == null) {
            fragment.mAlbum.setName(title);
        }
        fragment.setChanged(true);
    }
}
