/*
 * Passes the fixed package name com.solrivio.geoworld, with the activity as first argument, to
 * MarketUtils.openApp on each click.
 */
package com.solrivio.geoworld.activities;

import android.view.View;

import com.solrivio.geoworld.commercial.MarketUtils;

class RateAppClickListener implements View.OnClickListener {
    final BaseNavActivity activity;

    RateAppClickListener(BaseNavActivity baseNavActivity) {
        activity = baseNavActivity;
    }

    @Override
    public void onClick(View v) {
        MarketUtils.openApp(activity, "com.solrivio.geoworld");
    }
}
