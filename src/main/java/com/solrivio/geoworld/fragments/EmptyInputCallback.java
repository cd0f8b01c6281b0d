package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Input callback required by the dialog builder; the typed text is read later by
 * DeleteSelectedAlbumsConfirmCallback.
 */
class EmptyInputCallback implements MaterialDialog.InputCallback {
    final AlbumActionModeCallback callback;

    EmptyInputCallback(AlbumActionModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        // input is checked when the positive button is pressed
    }
}
