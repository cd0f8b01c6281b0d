/*
 * Posted by AdManager.showAd with a 2-second delay: shows the loaded interstitial, stamps
 * lastShownMillis so shouldShowAd waits a full timeout again, then logs an analytics event.
 */
package com.solrivio.geoworld.commercial;

import com.solrivio.geoworld.util.AnalyticsTracker;

class ShowAdRunnable implements Runnable {
    final AdManager adManager;

    ShowAdRunnable(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        adManager.interstitial.show();
        adManager.lastShownMillis = System.currentTimeMillis();
        AnalyticsTracker.trackEvent("GeoWorld", "interstitialShown", "");
    }
}
