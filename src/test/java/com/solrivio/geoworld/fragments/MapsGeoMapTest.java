/*
 * Checks the map screen's my-location button with and without location permission. Each test
 * builds GeoMapActivity, gets its GoogleMap through the map helper, clicks the button and reads
 * isMyLocationEnabled. Robolectric shows no permission prompt, so in the second test the recorded
 * request is answered by calling the fragment's callback after granting the permissions on the
 * shadow application.
 */
package com.solrivio.geoworld.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.GeoMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The map screen's my-location button and its location permission. */
@RunWith(RobolectricTestRunner.class)
public class MapsGeoMapTest {

    @Before
    public void setUp() {
        // The setup flag and an open database are in place before any map activity is built.
        GeoWorldApp.getInstance().setSetupCompleted(true);
        GeoWorldApp.getInstance().initDatabase();
    }

    /**
     * Idles twice around getMapAsync: the first pass drains the activity's start-up work, and the
     * second lets the callback run. Only after that does the one-element array hold the map;
     * otherwise the helper returns null.
     */
    private static GoogleMap map(GeoMapActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.map_view)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void myLocationWithPermissionShowsTheLocationLayer() {
        shadowOf(GeoWorldApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GeoMapActivity activity = Robolectric.buildActivity(GeoMapActivity.class).setup().get();
        GoogleMap map = map(activity);
        // Even with permission granted the layer starts off, so only the button click can turn it
        // on.
        assertFalse(map.isMyLocationEnabled());

        activity.findViewById(R.id.btn_my_location).performClick();
        // ButterKnife's click debouncing is one static flag, turned back on by a posted runnable.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void myLocationWithoutPermissionAsksForItAndEnablesTheLayerOnceGranted() {
        GeoMapActivity activity = Robolectric.buildActivity(GeoMapActivity.class).setup().get();
        GoogleMap map = map(activity);

        activity.findViewById(R.id.btn_my_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The fragment asks for coarse location first and then fine location.
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                request.requestedPermissions);
        // The layer stays off until the request is answered.
        assertFalse(map.isMyLocationEnabled());

        // Permissions are granted before the result is delivered, so any permission check made
        // while handling it sees them granted.
        shadowOf(GeoWorldApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GeoMapFragment fragment = (GeoMapFragment) activity.getSupportFragmentManager().findFragmentByTag("GeoMapFragment");
        // The support FragmentActivity packs the fragment's index into the upper 16 bits of the
        // request code it hands to the framework. Masking with 0xffff recovers the code the
        // fragment itself used, which it needs because the test calls the fragment directly.
        fragment.onRequestPermissionsResult(request.requestCode & 0xffff, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertTrue(map.isMyLocationEnabled());
    }
}
