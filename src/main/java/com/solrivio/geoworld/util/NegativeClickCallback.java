package com.solrivio.geoworld.util;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import permissions.dispatcher.PermissionRequest;

/**
 * Forwards a click to cancel(); the dialog and button arguments are ignored.
 */
final class NegativeClickCallback implements MaterialDialog.SingleButtonCallback {
    final PermissionRequest callback;

    NegativeClickCallback(PermissionRequest callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        callback.cancel();
    }
}
