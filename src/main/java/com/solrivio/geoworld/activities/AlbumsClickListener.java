/*
 * Passes every click on its view to the albums activity's onActionClicked; the clicked view itself
 * is not used.
 */
package com.solrivio.geoworld.activities;

import android.view.View;

class AlbumsClickListener implements View.OnClickListener {

    final AlbumsActivity activity;

    AlbumsClickListener(AlbumsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionClicked();
    }
}
