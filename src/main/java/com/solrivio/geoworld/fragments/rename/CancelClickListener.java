package com.solrivio.geoworld.fragments.rename;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.g;
import com.afollestad.materialdialogs.x;

/**
 * Closes the rename dialog without touching the album; the stored fragment is not used.
 */
class CancelClickListener implements x {

    final AlbumRenameDialog fragment;

    CancelClickListener(AlbumRenameDialog dialogFragment) {
        fragment = dialogFragment;
    }

    @Override
    public void a(final MaterialDialog dialog, final g which) {
        dialog.dismiss();
    }

}
