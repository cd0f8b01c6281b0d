/*
 * Handles the positive button of the update dialog: opens the market page for this app, logs
 * updateAppAfterRestoreFromNewerVersion and then finishes the activity; other buttons keep
 * ButtonCallback's default handling.
 */
package com.solrivio.geoworld.activities;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;
import com.solrivio.geoworld.commercial.MarketUtils;
import com.solrivio.geoworld.util.AnalyticsTracker;

class UpdateAfterRestoreDialogCallback extends ButtonCallback {
    final BaseActivity activity;

    UpdateAfterRestoreDialogCallback(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        MarketUtils.openMarketForThisApp(activity);
        AnalyticsTracker.trackEvent("GeoWorld",
                                    "updateAppAfterRestoreFromNewerVersion",
                                    "");
        // Finishing comes last, so the market intent and the analytics call are both issued before
        // the activity closes.
        activity.finish();
    }
}
