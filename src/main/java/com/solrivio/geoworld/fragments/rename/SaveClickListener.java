/*
 * Handles the album dialog's OK button. It validates the trimmed input, writes the new name and
 * update time to the database, reports the old name to the host and closes the dialog; an invalid
 * name shakes the input and keeps the dialog open.
 */
package com.solrivio.geoworld.fragments.rename;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.solrivio.geoworld.util.ViewAnimations;

import org.joda.time.DateTime;

class SaveClickListener implements SingleButtonCallback {

    final AlbumRenameDialog fragment;

    SaveClickListener(AlbumRenameDialog dialogFragment) {
        fragment = dialogFragment;
    }

    @Override
    public void onClick(final MaterialDialog dialog, final DialogAction which) {
        // Without a listener the click does nothing and the dialog stays open.
        if (fragment.listener == null) {
            return;
        }
        // Captured before setName overwrites it, so the listener receives the name as it was.
        String old = fragment.album.getName();
        String newName = dialog.getInputEditText().getText().toString().trim();

        if (fragment.validate(dialog)) {
            fragment.album.setName(newName);
            fragment.album.setUpdatedAt(DateTime.now());
            fragment.album.update();
            // The listener runs before dismiss, with the album already saved.
            fragment.listener.onAlbumRenamed(fragment.album, old);
            dialog.dismiss();
        } else {
            ViewAnimations.shakeView(fragment.getActivity(), dialog.getInputEditText());
        }
    }
}
