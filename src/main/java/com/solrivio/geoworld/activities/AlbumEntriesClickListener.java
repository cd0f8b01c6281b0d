/*
 * Forwards every click on its view to the album entries activity's onActionClicked, ignoring which
 * view was clicked.
 */
package com.solrivio.geoworld.activities;

import android.view.View;

class AlbumEntriesClickListener implements View.OnClickListener {

    final AlbumEntriesActivity activity;

    AlbumEntriesClickListener(AlbumEntriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionClicked();
    }
}
