/*
 * Holds the album entries fragment and acts as the text-input callback of a MaterialDialog, which
 * delivers the dialog and entered text to onInput.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class AlbumEntriesInputListener implements com.afollestad.materialdialogs.MaterialDialog.InputCallback {
    final AlbumEntriesFragment fragment;

    AlbumEntriesInputListener(AlbumEntriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
    }
}
