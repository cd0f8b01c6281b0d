// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads / AdMob, not served here).
// There is no ad server here: it keeps the ad unit id, the listener and the requests it is given, and
// no ad is ever loaded, so show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private final List<AdRequest> requests = new ArrayList<AdRequest>();

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        requests.add(request);
    }

    public List<AdRequest> getRequests() {
        return requests;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
