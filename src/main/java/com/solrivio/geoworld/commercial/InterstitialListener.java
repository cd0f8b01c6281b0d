package com.solrivio.geoworld.commercial;

import com.google.android.gms.ads.AdListener;

/**
 * Interstitial (full-screen) ad listener.
 */
class InterstitialListener extends AdListener {
    /**
     * Gives access to the manager's interstitial, shared request and timestamps.
     */
    final AdManager adManager;

    InterstitialListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        if (System.currentTimeMillis() / 1000L >
                adManager.lastRequestMillis + 12000000L) {
            adManager.interstitial.loadAd(adManager.adRequest);
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Each onAdClosed callback requests a new ad with the shared request.
        adManager.interstitial.loadAd(adManager.adRequest);
    }
}
