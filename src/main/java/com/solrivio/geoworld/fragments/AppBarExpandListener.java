/*
 * Click listener that fully expands the album entries fragment's app bar; the one-argument
 * setExpanded animates the change.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

class AppBarExpandListener implements View.OnClickListener {
    final AlbumEntriesFragment fragment;

    AppBarExpandListener(AlbumEntriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.mAppBarLayout.setExpanded(true);
    }
}
