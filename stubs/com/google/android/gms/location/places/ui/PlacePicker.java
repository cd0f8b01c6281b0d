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
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_PLACE_ID = "place_id";
    public static final String EXTRA_PLACE_NAME = "place_name";
    public static final String EXTRA_PLACE_ADDRESS = "place_address";
    public static final String EXTRA_PLACE_LATITUDE = "place_latitude";
    public static final String EXTRA_PLACE_LONGITUDE = "place_longitude";

    public static class IntentBuilder {
        private final Intent intent = new Intent(ACTION_PICK_PLACE);

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(intent);
        }
    }

    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_PLACE_LATITUDE)) {
            return null;
        }
        final String id = intent.getStringExtra(EXTRA_PLACE_ID);
        final CharSequence name = intent.getCharSequenceExtra(EXTRA_PLACE_NAME);
        final CharSequence address = intent.getCharSequenceExtra(EXTRA_PLACE_ADDRESS);
        final LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_PLACE_LATITUDE, 0),
                intent.getDoubleExtra(EXTRA_PLACE_LONGITUDE, 0));
        return new Place() {
            @Override public String getId() { return id; }
            @Override public CharSequence getName() { return name; }
            @Override public CharSequence getAddress() { return address; }
            @Override public LatLng getLatLng() { return latLng; }
        };
    }
}
