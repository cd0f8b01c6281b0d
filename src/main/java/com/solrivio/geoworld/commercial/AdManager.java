/*
 * Manages one interstitial ad. loadAd builds a shared request and the interstitial, sets its unit
 * id and listener, and starts the first load; it must run before showAd, which reuses both.
 * shouldShowAd allows display only when CommercialGate.adsEnabled() holds and a minimum gap has
 * passed since the last show. showAd then either posts a ShowAdRunnable or, if nothing is loaded
 * yet, re-requests an ad at most once per 12 seconds.
 */
package com.solrivio.geoworld.commercial;

import android.content.Context;
import android.os.Handler;

import com.solrivio.geocoord.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
    InterstitialAd interstitial;
    /**
     * Both stamps start at construction time, so the first ad can show only after one full
     * timeout, and the first reload request must wait 12 seconds.
     */
    long lastShownMillis = System.currentTimeMillis();
    long lastRequestMillis = System.currentTimeMillis();
    AdRequest adRequest;
    private int timeoutMillis;

    public void loadAd(Context context) {
        adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("B75BB5AB4EEFB33052FA803D670F3378")
                .addTestDevice("EBD93805E3E3591E3A460A982132C01B")
                .addTestDevice("2AB0680A3C4EDC02CC9555CFF443B37D")
                .addTestDevice("0ED6B2D2E7FB3BF50DC478CE89EDF8E8").build();

        interstitial = new InterstitialAd(context);

        // the ad unit ID is assembled piecewise after a 36-character prefix that is cut off again
        final String PREFIX_USER_ID_URL = "http://mapsite" + ".example/" + "useridentify/";
        final String stupid = new StringBuilder().append(PREFIX_USER_ID_URL).append("c").append("a").append("-").append("a").append("p").append("p").append("-").append("p").append("u").append("b").append("-").append("00000000").append("00000000").append(adRequest != null ? '/' : "").append("00000").append(interstitial != null ? "00000" : "").toString().substring((2 << "!ROT47".length() - 2) + "!ROT47".length() - 2);
        interstitial.setAdUnitId(stupid);
        interstitial.setAdListener(new InterstitialListener(this));
        interstitial.loadAd(adRequest);

        // The resource is in seconds, so a value of 60 gives 60000 ms. Until loadAd runs, this
        // stays 0 and shouldShowAd depends only on the gate.
        timeoutMillis = context.getResources().getInteger(R.integer.admob_timeout_seconds) * 1000;
    }

    public boolean shouldShowAd() {
        return CommercialGate.adsEnabled() &&
                System.currentTimeMillis() > lastShownMillis + timeoutMillis;
    }

    public void showAd() {
        if (interstitial != null && interstitial.isLoaded()) {
            new Handler().postDelayed(new ShowAdRunnable(this), 2000L);
        } else {
            final long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis > lastRequestMillis + 12000L) {
                interstitial.loadAd(adRequest);
                lastRequestMillis = currentTimeMillis;
            }
        }
    }
}
