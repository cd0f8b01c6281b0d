/*
 * Sends any click on the dialog's button to showStorageChoice on the install fragment, restarting
 * the storage selection step.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class InstallRetryCallback implements MaterialDialog.SingleButtonCallback {
    final InstallFragment fragment;

    InstallRetryCallback(InstallFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(MaterialDialog dialog, DialogAction which) {
        fragment.showStorageChoice();
    }
}
