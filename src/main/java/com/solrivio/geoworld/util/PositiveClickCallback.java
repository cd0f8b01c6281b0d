package com.solrivio.geoworld.util;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import permissions.dispatcher.PermissionRequest;

/**
 * Forwards a click to proceed(); the dialog and button arguments are ignored.
 */
final class PositiveClickCallback implements MaterialDialog.SingleButtonCallback {
    final PermissionRequest callback;

    PositiveClickCallback(PermissionRequest callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        callback.proceed();
    }
}
