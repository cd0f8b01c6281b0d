/*
 * Dialog button callback that sends the user back to the storage choice by calling
 * showStorageChoice on the install fragment, whichever button was pressed.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class InstallDismissCallback implements MaterialDialog.SingleButtonCallback {
    final InstallFragment fragment;

    InstallDismissCallback(InstallFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(MaterialDialog dialog, DialogAction which) {
        fragment.showStorageChoice();
    }
}
