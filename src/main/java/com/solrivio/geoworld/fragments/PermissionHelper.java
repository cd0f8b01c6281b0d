/*
 * Makes the install flow depend on coarse location, fine location and external storage write
 * permission. checkPermissions requests all three with request code 0. onRequestPermissionsResult
 * turns the answer into the storage choice, a rationale, or a storage permission request.
 */
package com.solrivio.geoworld.fragments;

import android.Manifest;
import android.content.Context;

import permissions.dispatcher.PermissionUtils;

final class PermissionHelper {
    private static final String[] PERMISSIONS = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    static void checkPermissions(InstallFragment fragment) {
        if (PermissionUtils.hasSelfPermissions((Context) fragment.getActivity(), PERMISSIONS)) {
            fragment.showStorageChoice();
        } else {
            fragment.requestPermissions(PERMISSIONS, 0);
        }
    }

    static void onRequestPermissionsResult(InstallFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
            // When the target SDK is below 23, grantResults is not consulted; the permissions are
            // checked directly, and any missing one shows the rationale.
            if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions((Context) fragment.getActivity(), PERMISSIONS)) {
                fragment.showPermissionRationale();
            } else {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.showStorageChoice();
                } else {
                    // If not every permission was granted, the rationale is shown when the system
                    // says one should be; otherwise requestStoragePermission is called.
                    if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), PERMISSIONS))
                        fragment.showPermissionRationale();
                    else
                        fragment.requestStoragePermission();
                }
            }
            default:
                break;
        }
    }
}
