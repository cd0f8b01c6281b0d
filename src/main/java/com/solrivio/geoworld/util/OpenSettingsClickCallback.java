/*
 * Dialog button callback that ignores its dialog and button arguments and asks the owning
 * PermissionDeniedDialogFragment to open the app's system settings page.
 */
package com.solrivio.geoworld.util;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

class OpenSettingsClickCallback implements MaterialDialog.SingleButtonCallback {
    final PermissionDeniedDialogFragment fragment;

    OpenSettingsClickCallback(PermissionDeniedDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        fragment.openAppSettings();
    }
}
