/*
 * Click listener for AlbumEntriesFragment that does nothing when clicked.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final AlbumEntriesFragment owner;

    NoOpClickListener(AlbumEntriesFragment owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
    }
}
