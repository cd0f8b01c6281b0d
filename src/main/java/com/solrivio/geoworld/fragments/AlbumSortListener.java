/*
 * Single-choice callback for a MaterialDialog that turns the picked list position into a SortOrder
 * and hands it to the album entries fragment.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class AlbumSortListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice {
    final AlbumEntriesFragment fragment;

    AlbumSortListener(AlbumEntriesFragment albumEntriesFragment) {
        fragment = albumEntriesFragment;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence charSequence) {
        // The position indexes SortOrder.values() directly, so list rows must follow the enum's
        // declaration order; position 2 selects the third declared constant, and a position past
        // the end throws ArrayIndexOutOfBoundsException.
        this.fragment.setSortOrder(SortOrder.values()[position]);
        // Returning true tells the dialog to accept the selection.
        return true;
    }
}
