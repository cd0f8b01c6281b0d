/*
 * Click handler that starts a DeleteUndoTask for the notes and label held by a delete action,
 * together with the given items list.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import com.solrivio.geoworld.actions.DeleteNotesAction;

import java.util.List;

class StartTaskClickListener implements View.OnClickListener {

    final DeleteNotesAction entry;
    final AlbumEntriesFragment fragment;
    /**
     * Set on the first click and never cleared, so later clicks on the same listener instance
     * start no further task.
     */
    boolean clicked;
    final List items;

    StartTaskClickListener(AlbumEntriesFragment fragment, DeleteNotesAction entry,List items) {
        this.fragment = fragment;
        this.entry = entry;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        if (!clicked) {
            clicked = true;
            new DeleteUndoTask(fragment,entry.getNotes(),
                    items,entry.getLabel()).execute();
        }
    }
}
