package com.solrivio.geoworld.activities;

import android.support.design.widget.Snackbar;

class AlbumEntriesSnackbarCallback extends Snackbar.Callback {

    final AlbumEntriesActivity activity;

    AlbumEntriesSnackbarCallback(AlbumEntriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        activity.finish();
    }
}
