/*
 * Passes every click on its view to the album pick activity's onActionClicked; the clicked view
 * itself is not used.
 */
package com.solrivio.geoworld.activities;

import android.view.View;

class AlbumPickClickListener implements View.OnClickListener {
    final AlbumPickActivity activity;

    AlbumPickClickListener(AlbumPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionClicked();
    }
}
