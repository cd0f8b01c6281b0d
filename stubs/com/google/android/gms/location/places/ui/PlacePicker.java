// Stand-in for com.google.android.gms.location.places.ui.PlacePicker (Google Play services Places, not served here).
// The picker screen itself is Google's: build() makes its intent, and getPlace() reads the place that such a
// screen returns in its result, under the extras named below.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;

public class PlacePicker {
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_PLACE_NAME = "place_name";
    public static final String EXTRA_PLACE_ADDRESS = "place_address";
    public static final String EXTRA_PLACE_LATITUDE = "place_latitude";
    public static final String EXTRA_PLACE_LONGITUDE = "place_longitude";

    public static class IntentBuilder {
        private final Intent intent = new Intent(ACTION_PICK_PLACE);

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            // Never throws here; the real builder throws when Play services are missing or need an
            // update.
            return new Intent(intent);
        }
    }

    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_PLACE_LATITUDE)) {
            return null;
        }
        final CharSequence address = intent.getCharSequenceExtra(EXTRA_PLACE_ADDRESS);
        return new Place() {
            @Override public CharSequence getAddress() { return address; }
        };
    }
}
