/*
 * Robolectric tests of the GeoCamera screen. open() prepares the app, location, camera parameters
 * and sensors before building the activity. giveFix() feeds one GPS location and waits for the
 * overlay, and shoot() plays the camera's picture callbacks by hand. The tests then read the
 * overlay's private text fields and the saved JPEG, comparing them with proj4j transforms of the
 * same fix.
 */
package com.solrivio.geocamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.solrivio.geocamera.activities.GeoCameraActivity;
import com.solrivio.geocamera.capture.PhotoItem;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.transform.TransformOutput;
import com.solrivio.geoworld.GeoWorldApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgeo.proj4j.BasicCoordinateTransform;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.ProjCoordinate;
import org.osgeo.proj4j.units.Unit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** GeoCamera (drawer id 400): the overlay's coordinate texts for a fix, and taking a photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeoCameraTest {

    private GeoCameraActivity activity;
    private HudOverlay hud;

    @Before
    public void openCamera() {
        activity = open(null);
        // The overlay view is kept so its private text fields can be read by reflection.
        hud = (HudOverlay) activity.findViewById(R.id.cam_hud);
    }

    /** The camera screen, started by the intent, on a phone with GPS on and allowed, a camera that reports its view angles, motion sensors. */
    public static GeoCameraActivity open(android.content.Intent intent) {
        GeoWorldApp app = GeoWorldApp.getInstance();
        // Marks setup complete and opens the database first; the activity is built only after all
        // of this state is in place.
        app.setSetupCompleted(true);
        app.initDatabase();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Turns the GPS provider on in the shadow location manager; giveFix() later reports
        // through it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The device's camera reports its view angles, which the overlay scales by.
        Camera device = Camera.open();
        Camera.Parameters params = device.getParameters();
        params.set("horizontal-view-angle", "60");
        params.set("vertical-view-angle", "45");
        device.setParameters(params);
        device.release();
        // The phone's motion sensors, which the overlay reads.
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_MAGNETIC_FIELD));
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(GeoCameraActivity.class, intent).setup().get();
    }

    /** A GPS fix at 13.4 E 52.5 N, 40 m above the ellipsoid; waits until the overlay shows it. */
    public static Location giveFix(HudOverlay hud) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.4);
        fix.setAltitude(40.0);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) hud.getContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        // Idles the main looper until the overlay's sourceText is non-empty, for at most 20000 ms.
        // If it never fills, the fix is returned anyway and the callers' assertions decide.
        long end = System.currentTimeMillis() + 20000;
        while (ReflectionHelpers.<String>getField(hud, "sourceText").isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return fix;
    }

    /** Presses the shutter; the camera hands over a 640x480 JPEG as the hardware would. */
    public static void shoot(GeoCameraActivity activity) {
        activity.findViewById(R.id.btn_photo).performClick();
        // Reaches the raw and JPEG callbacks that the shutter click stored in the Camera object,
        // then calls them in the order a device does: raw with no data, then the JPEG bytes.
        Camera camera = ReflectionHelpers.getField(activity.getSupportFragmentManager().findFragmentByTag("single_pane"), "camera");
        Bitmap sensor = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        // A flat colour, 0x20 0x40 0x60, so the photo test can tell pixels the overlay drew from
        // untouched ones.
        new Canvas(sensor).drawColor(Color.rgb(0x20, 0x40, 0x60));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        sensor.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        Camera.PictureCallback raw = ReflectionHelpers.getField(camera, "mRawImageCallback");
        Camera.PictureCallback jpg = ReflectionHelpers.getField(camera, "mJpegCallback");
        raw.onPictureTaken(null, camera);
        jpg.onPictureTaken(jpeg.toByteArray(), camera);
        // Idles the main looper so any work the callbacks posted runs before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(String field) {
        return ReflectionHelpers.getField(hud, field);
    }

    /**
     * The fix 13.4 E 52.5 N carried from WGS84 longitude/latitude into the given system by proj4j;
     * out.x is its first axis.
     */
    private static ProjCoordinate expected(CoordinateReferenceSystem crs) {
        CoordinateReferenceSystem wgs84 = new org.osgeo.proj4j.CRSFactory().createFromParameters("WGS84", "+proj=longlat +datum=WGS84 +no_defs");
        ProjCoordinate out = new ProjCoordinate();
        new BasicCoordinateTransform(wgs84, crs).transform(new ProjCoordinate(13.4, 52.5), out);
        return out;
    }

    @Test
    public void overlayShowsTheFixInTheSourceAndTargetSystems() {
        giveFix(hud);

        // The GPS block is written from the EGM96 geoid output only; its grid (egm96_15.gtx, a grid package
        // bought apart) is not installed, so the block shows that output's error (PROJ's -38) and no elevation.
        String gps = text("gpsText");
        assertEquals("Error (-38)", gps);
        assertFalse(gps, gps.contains("m (MSL)"));

        GeoWorldApp app = GeoWorldApp.getInstance();
        ProjCoordinate src = expected(app.getDataStore().loadSourceCrs());
        ProjCoordinate tgt = expected(app.getDataStore().loadTargetCrs());
        String source = text("sourceText");
        String target = text("targetText");
        Unit srcUnit = new TransformOutput("s", app.getDataStore().loadSourceCrs()).getHorizUnit();
        Unit tgtUnit = new TransformOutput("t", app.getDataStore().loadTargetCrs()).getHorizUnit();
        // Only the first line of each block is checked: the x value, formatted by the app's own
        // listener in the system's horizontal unit, followed by a newline.
        assertTrue(source, source.startsWith(app.getDataStore().getListener().formatValue(src.x, srcUnit, false) + "\n"));
        assertTrue(target, target.startsWith(app.getDataStore().getListener().formatValue(tgt.x, tgtUnit, false) + "\n"));
        // The two systems must produce different texts, or the checks above would not tell them
        // apart.
        assertNotEquals(source, target);
    }

    @Test
    public void takingAPhotoSavesAJpegWithOverlayAndGpsTagsAndShowsItsThumbnail() throws Exception {
        giveFix(hud);
        shoot(activity);

        GridView strip = (GridView) activity.findViewById(R.id.thumbnail_strip);
        // One shot gives exactly one thumbnail, whose title is the file name.
        assertEquals(1, strip.getAdapter().getCount());
        PhotoItem item = (PhotoItem) strip.getAdapter().getItem(0);
        File photo = new File(item.getUri().getPath());
        // Names are photo_ plus 8 digits, an underscore, 6 digits and .jpg, and the grid item's
        // title is that same name.
        assertTrue(photo.getName().matches("photo_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(photo.getName(), ((TextView) strip.getAdapter().getView(0, null, strip).findViewById(R.id.title)).getText().toString());

        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        assertNotNull(saved);
        assertEquals(640, saved.getWidth());
        // Samples every fourth pixel each way, 160 x 120 = 19200 points. A point counts as drawn
        // over when its red, green and blue differ from the fill by more than 60 in sum, and more
        // than 50 such points are required.
        int changed = 0;
        for (int x = 0; x < 640; x += 4) {
            for (int y = 0; y < 480; y += 4) {
                int p = saved.getPixel(x, y);
                if (Math.abs(Color.red(p) - 0x20) + Math.abs(Color.green(p) - 0x40) + Math.abs(Color.blue(p) - 0x60) > 60) changed++;
            }
        }
        assertTrue("overlay drawn: " + changed, changed > 50);

        // The EXIF position and altitude must match the fix: 52.5 N and 13.4 E to 1e-4 degrees,
        // and 40 m to 1e-3; -1 is the value getAltitude returns when the tag is absent.
        ExifInterface exif = new ExifInterface(photo.getPath());
        float[] latLng = new float[2];
        assertTrue(exif.getLatLong(latLng));
        assertEquals(52.5, latLng[0], 1e-4);
        assertEquals(13.4, latLng[1], 1e-4);
        assertEquals(40.0, exif.getAltitude(-1), 1e-3);
    }
}
