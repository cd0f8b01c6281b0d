/*
 * Dialog button callback that runs the permission check again through PermissionHelper, which
 * either moves on to the storage choice or requests the permissions.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class PermissionGrantCallback implements MaterialDialog.SingleButtonCallback {
    final InstallFragment fragment;

    PermissionGrantCallback(InstallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        PermissionHelper.checkPermissions(fragment);
    }
}
