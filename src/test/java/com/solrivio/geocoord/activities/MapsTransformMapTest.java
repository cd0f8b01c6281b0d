/*
 * Stores two transformations as points with a height of 40, then starts TransformMapActivity
 * twice: once with the second row's id and once with no id. The helper map() drains the main
 * looper, asks the MapView for its GoogleMap and drains again so the callback has run; the tests
 * then read the markers and the camera. Both tests expect exactly two markers, so they rely on the
 * rows stored in the @Before method being the only ones.
 */
package com.solrivio.geocoord.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.model.Transformation;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.PrecisionModel;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The transform map: the stored transformations as markers, opened on one of them for "show on map". */
@RunWith(RobolectricTestRunner.class)
public class MapsTransformMapTest {

    private long second;

    @Before
    public void storeTransformations() {
        GeoWorldApp.getInstance().setSetupCompleted(true);
        GeoWorldApp.getInstance().initDatabase();
        store(13.40, 52.50);
        // The second row's id is kept so the first test can name it in the intent and check that
        // the camera lands on (11.58, 48.14).
        second = store(11.58, 48.14);
    }

    private long store(double lon, double lat) {
        GeometryFactory factory = new GeometryFactory(new PrecisionModel(), 4326);
        // JTS coordinates are x, y, z, so longitude comes first and latitude second.
        Point point = factory.createPoint(new Coordinate(lon, lat, 40.0));
        DateTime now = DateTime.now();
        Transformation t = new Transformation(null, 0L, null, null, point, 4326, 32633, now, now, false);
        GeoWorldApp.getDaoSession().getTransformationDao().insert(t);
        // The id is read after insert, so insert has to fill it in on the entity itself.
        return t.getId();
    }

    @Test
    public void showsTheStoredTransformationsAndOpensOnTheOneShownOnMap() {
        TransformMapActivity activity = Robolectric.buildActivity(TransformMapActivity.class,
                TransformMapActivity.createTransformIntent(GeoWorldApp.getInstance(), second)).setup().get();
        GoogleMap map = map(activity);

        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            titles.add(m.getTitle());
        }
        assertEquals(2, titles.size());
        // Opened on the second transformation, the camera target must be that point's latitude
        // 48.14 and longitude 11.58.
        LatLng target = map.getCameraPosition().target;
        assertEquals(48.14, target.latitude, 1e-9);
        assertEquals(11.58, target.longitude, 1e-9);
    }

    @Test
    public void withoutATransformationTheMapTakesInAllOfThem() {
        TransformMapActivity activity = Robolectric.buildActivity(TransformMapActivity.class,
                TransformMapActivity.createIntent(GeoWorldApp.getInstance())).setup().get();
        GoogleMap map = map(activity);

        assertEquals(2, map.getMarkers().size());
        // With both points framed, the south-west corner takes the smaller latitude (48.14, from
        // the second point) and the north-east corner takes the larger longitude (13.40, from the
        // first).
        assertEquals(48.14, map.getCameraBounds().southwest.latitude, 1e-9);
        assertEquals(13.40, map.getCameraBounds().northeast.longitude, 1e-9);
    }

    private static GoogleMap map(TransformMapActivity activity) {
        // Runs the work the activity posted during setup before the map is requested.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the anonymous callback hand the map out; it stays null if the
        // callback never ran.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.map_view)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // The map callback is delivered on the main looper, so the looper must be drained again
        // before map[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }
}
