/*
 * Tracks how the Snackbar shown after a note deletion goes away: the action button marks the
 * deletion undone, and any other dismissal releases the database savepoint named by the entry's
 * label, at most once.
 */
package com.solrivio.geoworld.fragments;

import android.support.design.widget.Snackbar;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.actions.DeleteNotesAction;

class AlbumSnackbarCallback extends Snackbar.Callback {
    final AlbumEntriesFragment fragment;
    final DeleteNotesAction entry;
    boolean undone = false;
    boolean released = false;

    AlbumSnackbarCallback(AlbumEntriesFragment fragment, DeleteNotesAction entry) {
        this.fragment = fragment;
        this.entry = entry;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        // Once undone is set, later dismissals skip the release, and released stops a second
        // release if the Snackbar is dismissed again.
        if (event == DISMISS_EVENT_ACTION) {
            undone = true;
        } else if (!undone && !released) {
            // After the command runs, the host controls are enabled again.
            GeoWorldApp.getDaoSession().getDatabase().execSQL("RELEASE " + entry.getLabel());
            fragment.contentController.setActive(true);
            released = true;
        }
    }
}
