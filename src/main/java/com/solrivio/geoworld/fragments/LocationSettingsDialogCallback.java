/*
 * Positive-button handler for the location dialog. It opens the system location source settings
 * for a result with request code 100, which LocationAwareFragment.onActivityResult matches in
 * order to recheck location.
 */
package com.solrivio.geoworld.fragments;

import android.content.Intent;
import android.provider.Settings;

import com.afollestad.materialdialogs.MaterialDialog;

class LocationSettingsDialogCallback extends MaterialDialog.ButtonCallback {


    final LocationAwareFragment owner;

    LocationSettingsDialogCallback(LocationAwareFragment owner) {
        this.owner=owner;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // move user to system settings to enable location manually
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        owner.startActivityForResult(intent, 100);
    }
}
