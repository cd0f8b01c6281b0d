/*
 * Summarises a GPS fix from a GpsStatus snapshot and a Location. The constructor walks the
 * satellite list once and fills three counters, which never change afterwards, while
 * getFixAgeSeconds works out how old the location is on each call.
 */
package com.solrivio.geocoord.data;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Build;
import android.os.SystemClock;

import java.util.Iterator;

public class GpsFixSummary {
    private Location location;
    /**
     * Counts every satellite the status lists, whether or not it was used in the fix.
     */
    private int satelliteCount = 0;
    private int gpsCount = 0;
    private int glonassCount = 0;

    public GpsFixSummary(GpsStatus status, Location location) {
        this.location = location;
        Iterable<GpsSatellite> sats = status.getSatellites();
        Iterator satit = sats.iterator();
        if(satit.hasNext()) {
            while(satit.hasNext()) {
                GpsSatellite sat = (GpsSatellite)satit.next();
                if(sat.usedInFix()) {
                    // PRN 1-32 are GPS, 65-96 are GLONASS
                    int prn = sat.getPrn();
                    if(prn >= 1 && prn <= 32) {
                        ++this.gpsCount;
                    } else if(prn >= 65 && prn <= 96) {
                        ++this.glonassCount;
                    }
                }

                ++this.satelliteCount;
            }
        }

    }

    public int getSatelliteCount() {
        return this.satelliteCount;
    }

    public int getGpsCount() {
        return this.gpsCount;
    }

    public int getGlonassCount() {
        return this.glonassCount;
    }

    public long getFixAgeSeconds() {
        long ageSeconds;
        if(this.location == null) {
            // Long.MIN_VALUE marks a missing location, so callers must test for it before treating
            // the result as an age.
            ageSeconds = -9223372036854775808L;
        } else if(Build.VERSION.SDK_INT < 17) {
            ageSeconds = (System.currentTimeMillis() - this.location.getTime()) / 1000L;
        } else {
            ageSeconds = (SystemClock.elapsedRealtimeNanos() - this.location.getElapsedRealtimeNanos()) / 1000000000L;
        }

        return ageSeconds;
    }
}
