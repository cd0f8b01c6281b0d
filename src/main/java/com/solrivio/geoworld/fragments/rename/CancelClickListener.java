/*
 * Handles the album rename dialog's cancel button by closing the dialog without changing the
 * album.
 */
package com.solrivio.geoworld.fragments.rename;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;

class CancelClickListener implements SingleButtonCallback {

    final AlbumRenameDialog fragment;

    CancelClickListener(AlbumRenameDialog dialogFragment) {
        fragment = dialogFragment;
    }

    @Override
    public void onClick(final MaterialDialog dialog, final DialogAction which) {
        // The dismiss call is needed because the dialog is built with autoDismiss(false).
        dialog.dismiss();
    }

}
