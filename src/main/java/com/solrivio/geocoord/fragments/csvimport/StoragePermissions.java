package com.solrivio.geocoord.fragments.csvimport;

import android.Manifest;
import android.os.Build;

import permissions.dispatcher.PermissionUtils;

/**
 * Helper class for requesting the storage permission.
 */
final class StoragePermissions {
    /**
     * Request code passed to requestPermissions and matched in onPermissionResult. Both places
     * must use this same value.
     */
    private static final int REQUEST_STORAGE = 3;

    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Launches the file picker if the storage permissions are granted, otherwise requests them.
     */
    static void requestStoragePermission(FileChoicePage caller) {

        // Check if the storage permissions have been granted
        if (PermissionUtils.hasSelfPermissions(caller.getActivity(), storagePermissions)) {
            // Permissions already held, so the picker opens without prompting the user.
            caller.launchFilePicker();
        } else {
            // Storage permissions are missing and must be requested.
            caller.requestPermissions(storagePermissions, REQUEST_STORAGE);
        }
    }

    /**
     * Only a result carrying REQUEST_STORAGE is handled. Any other request code leaves the picker
     * closed.
     */
    static void onPermissionResult(FileChoicePage caller, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:
                if ((PermissionUtils.getTargetSdkVersion(caller.getActivity()) >= Build.VERSION_CODES.M)
                        || PermissionUtils.hasSelfPermissions(caller.getActivity(), storagePermissions)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        // Storage permission was requested, and the permission has now been granted.
                        caller.launchFilePicker();
                    }
                } // Other request codes are not handled by this helper.
        }
    }

}
