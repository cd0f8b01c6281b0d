/*
 * Dialog button callback that closes the dialog whose button was pressed; the fragment passed in
 * is kept in a field, but onClick reads only the dialog.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissDialogListener implements MaterialDialog.SingleButtonCallback {
    final AlbumEntriesFragment fragment;

    DismissDialogListener(AlbumEntriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final MaterialDialog dialog, final DialogAction which) {
        dialog.dismiss();
    }
}
