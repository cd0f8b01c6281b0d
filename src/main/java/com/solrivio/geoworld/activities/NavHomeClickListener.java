/*
 * Calls BaseNavActivity.openStore on each click of the view it is attached to, without looking at
 * that view.
 */
package com.solrivio.geoworld.activities;

import android.view.View;

class NavHomeClickListener implements View.OnClickListener {
    final BaseNavActivity activity;

    NavHomeClickListener(BaseNavActivity baseNavActivity) {
        activity = baseNavActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openStore();
    }
}
