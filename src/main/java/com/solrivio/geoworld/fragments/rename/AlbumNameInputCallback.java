/*
 * Passes each input event from the album rename dialog to AlbumRenameDialog.validate, so the
 * indicator below the field refreshes while the user types.
 */
package com.solrivio.geoworld.fragments.rename;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.InputCallback;

class AlbumNameInputCallback implements InputCallback {

    final AlbumRenameDialog fragment;

    AlbumNameInputCallback(AlbumRenameDialog dialogFragment) {
        fragment = dialogFragment;
    }

    @Override
    public void onInput(final MaterialDialog dialog, final CharSequence input) {
        // The boolean result is ignored here, because only the indicator update matters while
        // typing.
        fragment.validate(dialog);
    }
}
