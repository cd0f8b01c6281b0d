package com.solrivio.geoworld.fragments;

import android.Manifest;
import android.content.Context;

import c.a.c_2;

/**
 * Location and external-storage permissions that must all be granted before the storage choice
 * appears.
 */
final class PermissionHelper {
    private static final String[] PERMISSIONS = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * If everything is granted, the storage choice is shown. Otherwise the permissions are
     * requested with request code 0, which is handled below.
     */
    static void checkPermissions(InstallFragment fragment) {
        if (c_2.a((Context) fragment.getActivity(), PERMISSIONS)) {
            fragment.showStorageChoice();
        } else {
            fragment.requestPermissions(PERMISSIONS, 0);
        }
    }

    static void onRequestPermissionsResult(InstallFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Request code 0 matches checkPermissions. This case falls through to default, which
            // only breaks.
            case 0:
            if (c_2.a(fragment.getActivity()) < 23 && !c_2.a((Context) fragment.getActivity(), PERMISSIONS)) {
                fragment.showPermissionRationale();
            } else {
                if (c_2.a(grantResults)) {
                    fragment.showStorageChoice();
                } else {
                    if (c_2.a(fragment.getActivity(), PERMISSIONS))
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
