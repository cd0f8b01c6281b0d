/*
 * Handles button codes from the rate-app dialog: -1 opens the market for this app and logs
 * RateAppNow, while -2 and -3 only log their events.
 */
package com.solrivio.geoworld.activities;

import com.solrivio.geoworld.commercial.MarketUtils;
import com.solrivio.geoworld.util.AnalyticsTracker;

class RateAppDialogListener implements hotchemi.android.rate.OnClickButtonListener {
    final BaseActivity activity;

    RateAppDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickButton(int i) {
        // rate
        if (i == -1) {
            MarketUtils.openMarketForThisApp(activity);
            AnalyticsTracker.trackEvent("GeoWorld",
                                        "RateAppNow", "");
        }
        // no thanks
        else if (i == -2) {
            AnalyticsTracker.trackEvent("GeoWorld",
                                        "RateAppNoThanks", "");
        }
        // remind me later
        else if (i == -3) {
            AnalyticsTracker.trackEvent("GeoWorld",
                                        "RateAppRemindMeLater", "");
        }
    }
}
