/*
 * Opens the activity's navigation drawer from the start edge, which is left in left-to-right
 * layouts and right in right-to-left ones, on each click.
 */
package com.solrivio.geoworld.activities;

import android.view.Gravity;
import android.view.View;

class OpenDrawerClickListener implements View.OnClickListener {
    final BaseNavActivity activity;

    OpenDrawerClickListener(BaseNavActivity baseNavActivity) {
        activity = baseNavActivity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.openDrawer(Gravity.START);
    }
}
