// Stand-in for com.google.android.gms.location.places.Place (Google Play services Places, not served here).
package com.google.android.gms.location.places;

public interface Place {
    CharSequence getAddress();
}
