package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class AlbumEntriesInputListener implements com.afollestad.materialdialogs.s {
    final AlbumEntriesFragment fragment;

    AlbumEntriesInputListener(AlbumEntriesFragment paramAlbumEntriesFragment) {
        this.fragment = paramAlbumEntriesFragment;
    }

    @Override
    public void a(MaterialDialog paramMaterialDialog, CharSequence paramCharSequence) {
    }
}
