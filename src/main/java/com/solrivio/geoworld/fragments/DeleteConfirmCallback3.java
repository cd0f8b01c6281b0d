package com.solrivio.geoworld.fragments;

import android.text.Editable;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geoworld.util.ViewAnimations;

class DeleteConfirmCallback3 implements com.afollestad.materialdialogs.x {
    final AlbumEntriesFragment fragment;

    DeleteConfirmCallback3(AlbumEntriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(MaterialDialog materialDialog, com.afollestad.materialdialogs.g which) {
        Editable text = materialDialog.g().getText();
        // Deletion goes ahead only when the typed text, lowercased, equals "delete", so "DELETE"
        // also passes. Null or other text shakes the field and leaves the dialog open.
        if (text == null || !TextUtils.equals(text.toString().toLowerCase(), "delete")) {
            ViewAnimations.shakeView(fragment.getActivity(), materialDialog.g());
        } else {
            new DeleteAlbumTask(fragment, fragment.album).execute();
            materialDialog.dismiss();
        }
    }
}
