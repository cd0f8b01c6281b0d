/*
 * When the snackbar is dismissed for any reason, ends the hosting activity with RESULT_CANCELED;
 * the event code goes only to the superclass.
 */
package com.solrivio.geoworld.fragments;

import android.app.Activity;
import android.support.design.widget.Snackbar;

class SnackbarFinishCallback extends Snackbar.Callback {
    final AlbumEntriesFragment fragment;

    SnackbarFinishCallback(AlbumEntriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        fragment.getActivity().setResult(Activity.RESULT_CANCELED);
        fragment.getActivity().finish();
    }
}
