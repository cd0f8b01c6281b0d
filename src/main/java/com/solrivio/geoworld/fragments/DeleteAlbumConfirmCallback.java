/*
 * Handles the confirming button of the delete-album dialog by checking the typed confirmation
 * word, then either starting a DeleteAlbumTask for the fragment's current album or shaking the
 * input field.
 */
package com.solrivio.geoworld.fragments;

import android.text.Editable;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geoworld.util.ViewAnimations;

class DeleteAlbumConfirmCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final AlbumEntriesFragment fragment;

    DeleteAlbumConfirmCallback(AlbumEntriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction which) {
        Editable text = materialDialog.getInputEditText().getText();
        // Deletion goes ahead only when the typed text, lowercased, equals "delete", so "DELETE"
        // also passes. Null or other text shakes the field and leaves the dialog open.
        if (text == null || !TextUtils.equals(text.toString().toLowerCase(), "delete")) {
            ViewAnimations.shakeView(fragment.getActivity(), materialDialog.getInputEditText());
        } else {
            // The task receives the fragment's album as it is at click time; it starts before the
            // dialog is dismissed.
            new DeleteAlbumTask(fragment, fragment.album).execute();
            materialDialog.dismiss();
        }
    }
}
