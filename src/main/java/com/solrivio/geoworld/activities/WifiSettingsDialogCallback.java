/*
 * The positive button opens the system Wi-Fi settings screen and leaves the activity running; the
 * negative button finishes the activity.
 */
package com.solrivio.geoworld.activities;

import android.content.Intent;
import android.provider.Settings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class WifiSettingsDialogCallback extends ButtonCallback {
    final BaseActivity activity;

    WifiSettingsDialogCallback(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // ACTION_WIFI_SETTINGS starts a separate settings activity, so the user comes back here
        // with Back.
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        activity.finish();
    }
}
