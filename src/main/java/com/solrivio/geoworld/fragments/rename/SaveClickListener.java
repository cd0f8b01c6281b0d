package com.solrivio.geoworld.fragments.rename;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.g;
import com.afollestad.materialdialogs.x;
import com.solrivio.geoworld.util.ViewAnimations;

import org.joda.time.s;

class SaveClickListener implements x {

    final AlbumRenameDialog fragment;

    SaveClickListener(AlbumRenameDialog dialogFragment) {
        fragment = dialogFragment;
    }

    @Override
    public void a(final MaterialDialog dialog, final g which) {
        // Without a listener nothing is validated or saved.
        if (fragment.listener == null) {
            return;
        }
        // Read before setName so the listener receives the name the album had before this save.
        String old = fragment.album.getName();
        String newName = dialog.g().getText().toString().trim();

        // Validated again here because the input callback's result is not kept. On failure the
        // album is left unchanged.
        if (fragment.validate(dialog)) {
            fragment.album.setName(newName);
            fragment.album.setUpdatedAt(s.a());
            // Throws DaoException if the album has no DAO attached.
            fragment.album.update();
            fragment.listener.onAlbumRenamed(fragment.album, old);
            dialog.dismiss();
        } else {
            ViewAnimations.shakeView(fragment.getActivity(), dialog.g());
        }
    }
}
