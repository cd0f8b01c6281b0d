package com.solrivio.geoworld.fragments;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final AlbumEntriesFragment fragment;

    ActionClickListener(AlbumEntriesFragment paramAlbumEntriesFragment) {
        this.fragment = paramAlbumEntriesFragment;
    }

    @Override
    public void onClick(View paramView) {
        // Every click calls editProperties, whichever view was clicked.
        this.fragment.editProperties();
    }
}
