package com.solrivio.geoworld.util;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.g;
import com.afollestad.materialdialogs.x;

/**
 * Opens the app settings through the fragment on click; the dialog and button arguments are
 * ignored.
 */
class OpenSettingsClickCallback implements x {
    final PermissionDeniedDialogFragment fragment;

    OpenSettingsClickCallback(PermissionDeniedDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(MaterialDialog dialog, g which) {
        fragment.openAppSettings();
    }
}
