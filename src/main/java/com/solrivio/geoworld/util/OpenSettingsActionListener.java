/*
 * When clicked, builds a package URI from the activity's own package name and opens the settings
 * screen for it.
 */
package com.solrivio.geoworld.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Snackbar action that opens the app's page in the system settings, where permissions are granted.
 */
final class OpenSettingsActionListener implements View.OnClickListener {
    final Activity activity;

    OpenSettingsActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Uri.fromParts gives package: followed by the package name, the form that
        // ACTION_APPLICATION_DETAILS_SETTINGS reads.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
