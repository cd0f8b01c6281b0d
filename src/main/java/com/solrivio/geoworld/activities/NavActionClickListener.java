/*
 * Calls BaseNavActivity.openPreferences on each click of the view it is attached to; the clicked
 * view itself is ignored.
 */
package com.solrivio.geoworld.activities;

import android.view.View;

class NavActionClickListener implements View.OnClickListener {
    final BaseNavActivity activity;

    NavActionClickListener(BaseNavActivity baseNavActivity) {
        activity = baseNavActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openPreferences();
    }
}
