/*
 * Click listener that fully expands the host fragment's app bar, whichever view was clicked.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

class ExpandAppBarClickListener implements View.OnClickListener {
    private final AlbumEntriesFragment fragment;

    ExpandAppBarClickListener(AlbumEntriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mAppBarLayout.setExpanded(true);
    }
}
