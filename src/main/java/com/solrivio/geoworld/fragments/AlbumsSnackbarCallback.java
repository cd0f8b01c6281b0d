/*
 * Watches the undo snackbar for an album deletion; when it closes without undo, the deletion's
 * database savepoint is released and the fragment's view callbacks are reactivated.
 */
package com.solrivio.geoworld.fragments;

import android.support.design.widget.Snackbar;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.actions.DeleteAlbumsAction;

class AlbumsSnackbarCallback extends Snackbar.Callback {
    final AlbumsFragment fragment;
    final DeleteAlbumsAction entry;
    /**
     * Set when the snackbar closed through its undo action, which leaves the savepoint to the undo
     * path.
     */
    boolean actionTaken;
    /**
     * Stops a second release if another dismissal is reported later.
     */
    boolean released;

    AlbumsSnackbarCallback(AlbumsFragment f, DeleteAlbumsAction entry) {
        fragment = f;
        this.entry = entry;
        actionTaken = false;
        released = false;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        // check if undo clicked already
        if (event == DISMISS_EVENT_ACTION)
            actionTaken = true;
        else if (!actionTaken && !released) {
            // undo is no longer possible, so release the savepoint once
            GeoWorldApp.getDaoSession().getDatabase().execSQL("RELEASE " + entry.getLabel());
            fragment.viewCallbacks.setActive(true);
            released = true;
        }
    }
}
