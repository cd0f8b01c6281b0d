/*
 * Single-choice callback for the sort dialog. The chosen index picks an AlbumSortOrder constant in
 * declaration order, so the dialog's items must be listed in that same order.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class AlbumsSortDialogListener implements MaterialDialog.ListCallbackSingleChoice {
    final AlbumsFragment fragment;

    AlbumsSortDialogListener(AlbumsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        fragment.setSortOrder(AlbumSortOrder.values()[i]);
        return true;
    }
}
