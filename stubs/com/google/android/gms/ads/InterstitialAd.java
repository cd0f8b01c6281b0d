// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads / AdMob, not served here).
// There is no ad server here: no ad is ever loaded, so show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * Ignores the request and never loads an ad, unlike the real SDK.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
