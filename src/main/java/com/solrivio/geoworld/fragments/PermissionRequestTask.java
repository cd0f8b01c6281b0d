/*
 * Asks the user for one runtime permission through the handler's activity. The answer comes back
 * with this request code in onRequestPermissionsResult, which the handler maps back to an action.
 */
package com.solrivio.geoworld.fragments;

import android.support.v4.app.ActivityCompat;

class PermissionRequestTask implements Runnable {

    final AttachmentActionHandler owner;
    final String permission;
    final int requestCode;

    PermissionRequestTask(AttachmentActionHandler owner, String permission, int requestCode) {
        this.owner = owner;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        ActivityCompat.requestPermissions(owner.activity, new String[]{permission}, requestCode);
    }
}
