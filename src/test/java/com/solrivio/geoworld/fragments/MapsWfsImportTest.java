/*
 * Imports WFS layers into the app's SpatiaLite database through WfsExperimentActivity's add-layer
 * dialog, against a LocalWfsServer started before and stopped after each test. The helpers fill
 * the dialog's URL, type-name and layer-name fields. The import runs in the background and reports
 * through a snackbar that is soon replaced, so waitFor steps the main looper one message at a time
 * until a given text appears anywhere in the view tree. rows reads results straight from the
 * database, and markers fetches the GoogleMap to count what a screen drew.
 */
package com.solrivio.geoworld.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.GeoMapActivity;
import com.solrivio.geoworld.activities.WfsExperimentActivity;
import com.solrivio.geoworld.util.DbUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import wfs.local.LocalWfsServer;

/** WFS layer import (drawer id 500) from a local WFS server, and the map showing the imported layer. */
@RunWith(RobolectricTestRunner.class)
public class MapsWfsImportTest {

    /**
     * A new server serves each test and is stopped in tearDown, so feature types added in one test
     * never reach another.
     */
    private LocalWfsServer server;

    @Before
    public void setUp() throws Exception {
        GeoWorldApp.getInstance().setSetupCompleted(true);
        GeoWorldApp.getInstance().initDatabase();
        server = LocalWfsServer.start();
        List<LocalWfsServer.Feature> features = new ArrayList<>();
        String[] names = {"Well", "Spring", "Bridge"};
        // The three features get ids 1 to 3 and step by 0.01 in each coordinate; for i = 2 that is
        // Bridge, height 102, at 13.42, 52.52, matching the row checks below.
        for (int i = 0; i < 3; i++) {
            Map<String, Object> attributes = new LinkedHashMap<>();
            attributes.put("name", names[i]);
            attributes.put("height", 100 + i);
            features.add(new LocalWfsServer.Feature(String.valueOf(i + 1), 13.40 + i * 0.01, 52.50 + i * 0.01, attributes));
        }
        // The features are registered under places, which is the name getFeatureUrl("places")
        // addresses.
        server.addFeatureType("places", features);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void importsThreePointFeaturesIntoATableAndShowsThemOnTheMap() {
        WfsExperimentActivity activity = Robolectric.buildActivity(WfsExperimentActivity.class).setup().get();
        idle();
        // The remote type name is app:places, while the local layer and table are named places.
        MaterialDialog dialog = openAddLayerDialog(activity, server.getFeatureUrl("places"), "app:places", "places");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The test allows 20 seconds of wall time for the import to report success.
        waitFor(activity, "Successfully imported WFS layer 'places'.", 20000);

        // Rows come back in id order with their columns joined by "|". Heights 100 to 102 show
        // that each attribute landed in its own column.
        assertEquals(Arrays.asList("1|Well|100", "2|Spring|101", "3|Bridge|102"),
                rows("SELECT _id, name, height FROM places ORDER BY _id"));
        // Rounding to six places keeps floating-point noise out of the stored coordinates, so they
        // compare as plain text.
        assertEquals(Arrays.asList("13.4|52.5", "13.41|52.51", "13.42|52.52"),
                rows("SELECT round(X(geom), 6), round(Y(geom), 6) FROM places ORDER BY _id"));
        // A successful import closes the dialog.
        assertFalse(dialog.isShowing());
        assertEquals(3, markers(activity).size());

        // The drawer's map screen shows the stored layer too.
        GeoMapActivity map = Robolectric.buildActivity(GeoMapActivity.class).setup().get();
        idle();
        List<Marker> onMap = markers(map);
        // The map screen reads the stored layer, and its first marker sits at the first feature's
        // position.
        assertEquals(3, onMap.size());
        assertEquals(52.5, onMap.get(0).getPosition().latitude, 1e-9);
        assertEquals(13.4, onMap.get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void aLayerWithADecimalAttributeImportsAndTheMapOpensAgainLater() {
        Map<String, Object> attributes = new LinkedHashMap<>();
        attributes.put("flow", 1.5);
        // A single feature carries a decimal attribute, which must come back as 1.5 rather than a
        // truncated integer.
        server.addFeatureType("gauges", Arrays.asList(new LocalWfsServer.Feature("1", 13.4, 52.5, attributes)));
        WfsExperimentActivity activity = Robolectric.buildActivity(WfsExperimentActivity.class).setup().get();
        idle();
        MaterialDialog dialog = openAddLayerDialog(activity, server.getFeatureUrl("gauges"), "app:gauges", "gauges");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(activity, "Successfully imported WFS layer 'gauges'.", 20000);

        assertEquals(Arrays.asList("1.5"), rows("SELECT flow FROM gauges"));
        assertEquals(1, markers(activity).size());
        // Opening the map screen after the import must still work and show the layer's one marker.
        GeoMapActivity map = Robolectric.buildActivity(GeoMapActivity.class).setup().get();
        idle();
        assertEquals(1, markers(map).size());
    }

    @Test
    public void anAddressThatDoesNotAnswerIsReportedAsAFailedImport() throws Exception {
        int closedPort;
        // Port 0 lets the system choose a free port; closing the socket at once leaves nothing
        // listening there, so connections to it fail.
        ServerSocket socket = new ServerSocket(0);
        closedPort = socket.getLocalPort();
        socket.close();
        WfsExperimentActivity activity = Robolectric.buildActivity(WfsExperimentActivity.class).setup().get();
        idle();
        MaterialDialog dialog = openAddLayerDialog(activity,
                "http://127.0.0.1:" + closedPort + "/wfs?service=WFS&version=1.1.0&request=GetFeature&typeName=app:places",
                "app:places", "nowhere");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // SpatiaLite's paged ImportWFS retries a page that fails five times, 10 to 50 s apart, before it gives up.
        waitFor(activity, "Failed to import WFS layer", 200000);

        // A failed import leaves no table named nowhere and draws no markers.
        assertFalse(DbUtils.tableExists(GeoWorldApp.getWritableDb(), "nowhere"));
        assertEquals(0, markers(activity).size());
    }

    @Test
    public void aLayerNameInUseIsRefusedOnTheField() {
        WfsExperimentActivity activity = Robolectric.buildActivity(WfsExperimentActivity.class).setup().get();
        idle();
        // The layer name notes is already taken in the database, so the dialog refuses it.
        MaterialDialog dialog = openAddLayerDialog(activity, server.getFeatureUrl("places"), "app:places", "notes");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        // Instead of closing, the dialog stays open and shows the message as an error on the
        // layer-name field.
        assertTrue(dialog.isShowing());
        assertEquals("Layer 'notes' already exists! Please enter a different name.",
                ((EditText) dialog.findViewById(R.id.edit_layer_name)).getError().toString());
        // The server received no requests, so the name is checked before anything is downloaded.
        assertTrue(server.getRequests().isEmpty());
    }

    /**
     * The dialog is opened from the bottom floating button and is the latest dialog shown; the
     * three fields are filled directly, without typed key events.
     */
    private MaterialDialog openAddLayerDialog(WfsExperimentActivity activity, String url, String typeName, String layer) {
        activity.findViewById(R.id.btn_fab_bottom).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_wfs_url)).setText(url);
        ((EditText) dialog.findViewById(R.id.edit_wfs_name)).setText(typeName);
        ((EditText) dialog.findViewById(R.id.edit_layer_name)).setText(layer);
        // Typing takes a user some seconds, in which the map's opening snackbar ("No features to show.") goes.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        return dialog;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reads the screen after each main-thread message: the map's "n features loaded." snackbar follows at once. */
    private static void waitFor(android.app.Activity activity, String text, long millis) {
        // The deadline is wall-clock time, because the import works on other threads that keep
        // running while the looper is paused.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (findText(activity.getWindow().getDecorView(), text)) {
                return;
            }
            // When messages are pending, only one runs before the screen is read again, so a
            // snackbar that a later message replaces is still seen. The loop sleeps 20 ms only
            // when the looper is idle, giving the background import time to post more work.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                continue;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    /**
     * Walks the view tree depth-first and needs an exact match of a TextView's whole text, so
     * callers must pass the complete message.
     */
    private static boolean findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One idle lets the map callback run before the markers are read; the helper is
     * package-private so other map tests can count markers too.
     */
    static List<Marker> markers(android.app.Activity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.map_view)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        idle();
        return map[0].getMarkers();
    }

    private static List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        // Reads the app's writable database, the same one the import writes to.
        Cursor c = GeoWorldApp.getWritableDb().rawQuery(sql, null);
        try {
            while (c.moveToNext()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Each column is read with getString, so numbers compare in SQLite's text
                    // form, such as 1.5 or 13.41, and a NULL column appends the word null.
                    sb.append(i > 0 ? "|" : "").append(c.getString(i));
                }
                rows.add(sb.toString());
            }
        } finally {
            // The cursor is closed in finally, so it is released even when reading a row throws.
            c.close();
        }
        return rows;
    }
}
