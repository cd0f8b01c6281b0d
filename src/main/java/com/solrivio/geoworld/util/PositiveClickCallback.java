package com.solrivio.geoworld.util;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.g;
import com.afollestad.materialdialogs.x;

import dialog.callback.ConfirmCallback;

/**
 * Forwards a click to onPositive(); the dialog and button arguments are ignored.
 */
final class PositiveClickCallback implements x {
    final ConfirmCallback callback;

    PositiveClickCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(MaterialDialog dialog, g which) {
        callback.onPositive();
    }
}
