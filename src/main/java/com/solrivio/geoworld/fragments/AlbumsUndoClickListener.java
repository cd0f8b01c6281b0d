/*
 * Undo action for an album deletion; it starts a background task that restores the deleted albums
 * using the deletion's savepoint label.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import com.solrivio.geoworld.actions.DeleteAlbumsAction;

import java.util.List;

class AlbumsUndoClickListener implements View.OnClickListener {
    final AlbumsFragment fragment;
    final DeleteAlbumsAction item;
    final List list;
    boolean clicked;

    AlbumsUndoClickListener(AlbumsFragment fragment, DeleteAlbumsAction item, List list) {
        this.fragment = fragment;
        this.item = item;
        this.list = list;
        clicked = false;
    }

    @Override
    public void onClick(View view) {
        // Only the first click starts a task, so repeated taps cannot roll back to the same
        // savepoint twice.
        if (!clicked) {
            clicked = true;
            new UndoDeleteAlbumsTask(fragment, item.getAlbums(), list, item.getLabel()).execute();
        }
    }
}
