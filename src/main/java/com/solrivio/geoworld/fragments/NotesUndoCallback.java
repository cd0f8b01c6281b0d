/*
 * Decides what happens to a named savepoint when the undo snackbar goes away. A dismissal through
 * its UNDO action only sets undone and leaves the savepoint in place. Any other dismissal releases
 * the savepoint, so it can no longer be rolled back to, and re-enables the floating button.
 */
package com.solrivio.geoworld.fragments;

import android.support.design.widget.Snackbar;

import com.solrivio.geoworld.actions.LocationsWithNotesAction;

class NotesUndoCallback extends Snackbar.Callback {
    final NotesFragment fragment;
    final org.greenrobot.greendao.database.Database session;
    final LocationsWithNotesAction undoEvent;
    boolean undone = false;
    boolean released = false;

    NotesUndoCallback(NotesFragment fragment, org.greenrobot.greendao.database.Database session, LocationsWithNotesAction undoEvent){
        super();
        this.fragment = fragment;
        this.session = session;
        this.undoEvent = undoEvent;
    }

    @Override
    public void onDismissed(final Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        if (event == DISMISS_EVENT_ACTION) {  // user pressed UNDO
            undone = true;
        } else {  // snackbar is dismissed, release operation
            // released stops a second non-undo dismissal from issuing RELEASE again.
            if (!undone && !released) {
                // RELEASE the named savepoint
                session.execSQL("RELEASE " + undoEvent.getName());
                fragment.mFabButton.setEnabled(true);
                released = true;
            }
        }
    }
}
