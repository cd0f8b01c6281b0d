package com.solrivio.geoworld.util;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.g;
import com.afollestad.materialdialogs.x;

import dialog.callback.ConfirmCallback;

/**
 * Forwards a click to onNegative(); the dialog and button arguments are ignored.
 */
final class NegativeClickCallback implements x {
    final ConfirmCallback callback;

    NegativeClickCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(MaterialDialog dialog, g which) {
        callback.onNegative();
    }
}
