package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class AlbumEntriesInputListener implements com.afollestad.materialdialogs.MaterialDialog.InputCallback {
    final AlbumEntriesFragment fragment;

    AlbumEntriesInputListener(AlbumEntriesFragment paramAlbumEntriesFragment) {
        this.fragment = paramAlbumEntriesFragment;
    }

    @Override
    public void onInput(MaterialDialog paramMaterialDialog, CharSequence paramCharSequence) {
    }
}
