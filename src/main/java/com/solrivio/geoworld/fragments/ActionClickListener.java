/*
 * Click listener that opens property editing on its album entries fragment by calling
 * editProperties on every click.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final AlbumEntriesFragment fragment;

    ActionClickListener(AlbumEntriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.editProperties();
    }
}
