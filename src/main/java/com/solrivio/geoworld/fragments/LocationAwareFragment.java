/*
 * Base fragment for screens that need device location. It keeps the app object on attach and
 * offers a dialog that sends the user to the system location settings. When that settings screen
 * returns with request code 100, it checks whether location is now on and passes the result to
 * onLocationResult, which subclasses override.
 */
package com.solrivio.geoworld.fragments;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.util.GeoUtils;

public abstract class LocationAwareFragment extends com.trello.rxlifecycle.components.support.RxFragment {

    public GeoWorldApp app;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast requires the application object to be a GeoWorldApp.
        app = (GeoWorldApp) activity.getApplicationContext();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: returning from the system location settings
        if (requestCode == 100) {
            // resultCode and data are not used; the enabled state is read directly from the
            // device.
            final boolean enabled = GeoUtils.isLocationEnabled(getActivity());
            onLocationResult(enabled);
        }
    }

    /**
     * The default does nothing.
     */
    protected void onLocationResult(boolean enabled) {}

    protected  void showLocationDialog() {
        // Only OK acts, through LocationSettingsDialogCallback; cancel has no handler and just
        // closes the dialog.
        MaterialDialog d = new MaterialDialog.Builder(getActivity())
                .content(R.string.gps_suggest_enable)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new LocationSettingsDialogCallback(this))
                .build();
        d.show();
    }
}
