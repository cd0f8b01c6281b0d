/*
 * Checks the point transform and GPS transform screens against known WGS84 to UTM zone 33N values.
 * Each test stores the source and target systems, and sometimes the lat/lon display format, before
 * open builds the screen that a dashboard tile starts. It then types coordinates and sends the
 * custom keyboard's transform key, or simulates a GPS fix, and polls the target fields with
 * waitForText. All waiting is done through idle, which runs the main looper both before and after
 * a real sleep.
 */
package com.solrivio.geocoord.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.activities.DashBoardActivity;
import com.solrivio.geocoord.activities.PointTransformActivity;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.provider.CustomSrsUri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The point transform and GPS transform screens, opened from the dashboard's tiles: coordinates
 * typed in the source system (or a GPS fix) are shown transformed into the target system.
 */
@RunWith(RobolectricTestRunner.class)
public class TransformScreenTest {

    private GeoWorldApp app;

    @Before
    public void setUp() {
        // Setup is marked complete and the database is initialised before any screen is built,
        // since open begins from the dashboard.
        app = GeoWorldApp.getInstance();
        app.setSetupCompleted(true);
        app.initDatabase();
    }

    @Test
    public void typedLatLonIsShownInTheTargetUtmZone() {
        useSystems("4326", "32633");
        Activity screen = open(R.id.btn_point_transform);

        // Longitude goes in the first field and latitude in the second; 13.4 and 52.5 should map
        // to easting 391390.73 and northing 5817855.24.
        type(screen, R.id.source_point, "13.4", "52.5");
        pressTransformKey(field(screen, R.id.source_point, R.id.second_edit));

        waitForText(field(screen, R.id.target_point, R.id.first_edit), "391390.73");
        assertTrue(text(screen, R.id.target_point, R.id.first_edit), text(screen, R.id.target_point, R.id.first_edit).contains("391390.73"));
        assertTrue(text(screen, R.id.target_point, R.id.second_edit), text(screen, R.id.target_point, R.id.second_edit).contains("5817855.24"));
    }

    @Test
    public void aNewSourceSystemShowsTheTypedPointInIt() {
        setLatLonFormat("2");
        useSystems("4326", "32633");
        Activity screen = open(R.id.btn_point_transform);
        type(screen, R.id.source_point, "13.4", "52.5");
        pressTransformKey(field(screen, R.id.source_point, R.id.second_edit));
        waitForText(field(screen, R.id.target_point, R.id.first_edit), "391390.73");

        // Changing the source system converts the point already typed into the new system, so the
        // source fields show the UTM values.
        app.getDataStore().setSourceUri(CustomSrsUri.buildUri("32633"));
        waitForText(field(screen, R.id.source_point, R.id.first_edit), "391390.73");
        assertTrue(text(screen, R.id.source_point, R.id.first_edit), text(screen, R.id.source_point, R.id.first_edit).contains("391390.73"));
        assertTrue(text(screen, R.id.source_point, R.id.second_edit), text(screen, R.id.source_point, R.id.second_edit).contains("5817855.24"));
    }

    @Test
    public void aLatitudeOver90IsShownAsAnErrorOnItsField() {
        useSystems("4326", "32633");
        Activity screen = open(R.id.btn_point_transform);

        type(screen, R.id.source_point, "13.4", "123");
        EditText latitude = field(screen, R.id.source_point, R.id.second_edit);
        pressTransformKey(latitude);

        // An out-of-range latitude (123 is above 90) gives its field a shake animation, and the
        // target stays empty even after 300 ms.
        assertNotNull("the latitude field is shaken", latitude.getAnimation());
        idle(300);
        assertEquals("", text(screen, R.id.target_point, R.id.first_edit));
    }

    @Test
    public void swappedSystemsAndTheLatLonFormatChangeWhatShows() {
        // Source and target swapped (as the SRS configuration's swap does): UTM 33N to WGS84, on its central meridian.
        useSystems("32633", "4326");
        setLatLonFormat("2");
        Activity screen = open(R.id.btn_point_transform);

        // Easting 500000 is the zone's central meridian, which for zone 33 is 15° E.
        type(screen, R.id.source_point, "500000", "5817855.24");
        pressTransformKey(field(screen, R.id.source_point, R.id.second_edit));
        EditText longitude = field(screen, R.id.target_point, R.id.first_edit);
        waitForText(longitude, " E");
        assertEquals("15° 0' 0\" E", longitude.getText().toString());

        // A new format is shown only after the next transform key press; format 2 gave degrees,
        // minutes and seconds, format 1 gives degrees and minutes, and format 0 gives decimal
        // degrees.
        setLatLonFormat("1");
        pressTransformKey(field(screen, R.id.source_point, R.id.second_edit));
        idle(300);
        assertEquals("15° 0' E", longitude.getText().toString());

        setLatLonFormat("0");
        pressTransformKey(field(screen, R.id.source_point, R.id.second_edit));
        idle(300);
        String degrees = field(screen, R.id.target_point, R.id.second_edit).getText().toString();
        assertTrue(degrees, degrees.startsWith("52.") && degrees.endsWith(" N"));
    }

    @Test
    public void theMenuIconOpensTheDrawer() {
        Activity screen = open(R.id.btn_point_transform);
        Toolbar toolbar = screen.findViewById(R.id.toolbar_actionbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The navigation button is the ImageButton child whose drawable is the toolbar's
            // navigation icon.
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
            }
        }
        // The drawer slides in over the next frames.
        Canvas frame = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        // Sixty steps of 16 ms, with a draw at each step, let the drawer's slide run for about a
        // second.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            screen.getWindow().getDecorView().draw(frame);
        }

        assertTrue(((DrawerLayout) screen.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void gpsTransformShowsTheFixTransformed() {
        useSystems("4326", "32633");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Activity screen = open(R.id.btn_gps_transform);
        // fixes come as often as the GPS update interval setting asks (1000 ms unless changed)
        assertEquals(1000, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.4);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        // The fix is stamped with the current wall-clock time and the current elapsed realtime.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);

        waitForText(field(screen, R.id.target_point, R.id.first_edit), "391390.73");
        assertTrue(text(screen, R.id.target_point, R.id.first_edit), text(screen, R.id.target_point, R.id.first_edit).contains("391390.73"));
        assertTrue(text(screen, R.id.target_point, R.id.second_edit).contains("5817855.24"));
    }

    private Activity open(int tileId) {
        DashBoardActivity dashboard = com.solrivio.AppStart.dashboard();
        dashboard.findViewById(tileId).performClick();
        // Both tiles start PointTransformActivity, and building it from the same intent keeps
        // whatever extras the tile set.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PointTransformActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PointTransformActivity.class, next).setup().get();
        idle(100);
        return screen;
    }

    /** The source and target systems as the SRS pickers store them. */
    private void useSystems(String sourceSrid, String targetSrid) {
        app.getDataStore().setSourceUri(CustomSrsUri.buildUri(sourceSrid));
        app.getDataStore().setTargetUri(CustomSrsUri.buildUri(targetSrid));
    }

    private void setLatLonFormat(String format) {
        // commit writes synchronously, so the screen sees the new format on its next transform.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("latlon_format", format).commit();
    }

    public static EditText field(Activity screen, int panelId, int fieldId) {
        // Both panels use the same first_edit and second_edit ids, so the lookup is limited to the
        // given panel.
        return (EditText) screen.findViewById(panelId).findViewById(fieldId);
    }

    private static String text(Activity screen, int panelId, int fieldId) {
        return field(screen, panelId, fieldId).getText().toString();
    }

    public static void type(Activity screen, int panelId, String first, String second) {
        field(screen, panelId, R.id.first_edit).setText(first);
        field(screen, panelId, R.id.second_edit).setText(second);
    }

    /** The custom keyboard's "=" key sends KEYCODE_SOFT_RIGHT to the focused field. */
    public static void pressTransformKey(EditText field) {
        field.requestFocus();
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_RIGHT));
    }

    public static void waitForText(EditText field, String part) {
        // Tries up to 500 times with waits of at least 10 ms, roughly five seconds in all, then
        // returns without failing, leaving the assertions that follow to decide.
        for (int i = 0; i < 500 && !field.getText().toString().contains(part); i++) {
            idle(10);
        }
    }

    private static void idle(long millis) {
        // Idling both before and after the sleep runs any work that background threads posted to
        // the main looper while the thread slept.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
