/*
 * Robolectric tests that reach the transform configuration as a user does: the dashboard starts
 * the point transform, whose settings button starts the configuration for a result. Each test
 * clicks a configuration button, lets next start the picker or editor, picks or edits there, and
 * hands the result back with deliver; leaving the configuration delivers its result to the point
 * transform, which then transforms typed coordinates. State lives in the app's database and
 * repository and in static caches and purchase flags, so setup clears the projection cache first
 * and teardown resets purchases.
 */
package com.solrivio.geocoord.activities;

import static com.solrivio.geocoord.activities.ScreensSrsTest.pick;
import static com.solrivio.geocoord.activities.ScreensSupport.await;
import static com.solrivio.geocoord.activities.ScreensSupport.deliver;
import static com.solrivio.geocoord.activities.ScreensSupport.dialog;
import static com.solrivio.geocoord.activities.ScreensSupport.find;
import static com.solrivio.geocoord.activities.ScreensSupport.next;
import static com.solrivio.geocoord.activities.ScreensSupport.rows;
import static com.solrivio.geocoord.fragments.TransformScreenTest.field;
import static com.solrivio.geocoord.fragments.TransformScreenTest.pressTransformKey;
import static com.solrivio.geocoord.fragments.TransformScreenTest.type;
import static com.solrivio.geocoord.fragments.TransformScreenTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.UnpaidBillingService;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.data.ProjParam;
import com.solrivio.geocoord.data.SrsRepository;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.provider.CustomSrsUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/** The transform configuration, opened from the point transform: choosing systems, editing a projection, adding a grid. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTransformConfigTest {

    /**
     * Started from the dashboard; config's result is delivered to it once a test leaves the
     * configuration.
     */
    private PointTransformActivity transform;
    /**
     * Started for a result from transform, so its result can be delivered back there.
     */
    private TransformConfigActivity config;

    @Before
    public void openConfiguration() {
        // the catalogue's systems are cached in a static map, which would outlive an earlier test's database
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(ProjectionDataHelper.class, "projectionCache").clear();
        // The app is marked as set up and its database is initialized before any screen starts,
        // since the repository and the catalogue read from it.
        GeoWorldApp.getInstance().setSetupCompleted(true);
        GeoWorldApp.getInstance().initDatabase();
        // the app's first systems: source lon/lat (100001), target UTM (100002), both custom
        SrsRepository systems = GeoWorldApp.getInstance().getDataStore();
        // Stored before the dashboard is built, so the point transform and the configuration read
        // these systems when they start.
        systems.setSourceUri(CustomSrsUri.buildUri("100001"));
        systems.setTargetUri(CustomSrsUri.buildUri("100002"));
        DashBoardActivity dashboard = com.solrivio.AppStart.dashboard();
        dashboard.findViewById(R.id.btn_point_transform).performClick();
        // The point transform is not started for a result, while the configuration is, with
        // transform as its caller.
        transform = next(dashboard, false);
        transform.findViewById(R.id.srs_settings).performClick();
        config = next(transform, true);
    }

    @After
    public void forgetPurchases() {
        // Purchase flags are static and outlive a test; resetting them and refreshing the gate
        // keeps one test's purchases from unlocking features in the next.
        UnpaidBillingService.reset();
        CommercialGate.refresh();
    }

    /**
     * Polls find rather than loader state, so it waits until a row whose name contains the text is
     * in the adapter, within await's limit.
     */
    private static void awaitRow(final ListView list, final String name) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(list, name) != -1;
            }
        });
    }

    /**
     * BETA2007.gsb imported from the datum grid list and added to the target, made a Bessel Gauss-Krueger system
     * (the datum made on the way): the point transform applies the grid's shift.
     */
    @Test
    public void anImportedDatumGridShiftsTheTransform() throws Exception {
        // Both products are marked bought and the gate refreshed before any screen checks them.
        UnpaidBillingService.setPurchased("geocoord.grids.nad");
        UnpaidBillingService.setPurchased("geocoord.srs");
        CommercialGate.refresh();
        config.findViewById(R.id.btn_tgt_datum).performClick();
        Activity datums = next(config, true);
        // The datum list must finish loading before its add button is used.
        rows(datums);
        datums.findViewById(R.id.btn_fab).performClick();
        DatumEditActivity datum = next(datums, true);
        // The datum editor shows its form as a dialog, so its fields are looked up in the dialog,
        // not the activity.
        Dialog form = dialog();
        ((EditText) form.findViewById(R.id.edit_datum_name)).setText("DHDN");
        form.findViewById(R.id.btn_ellipsoid).performClick();
        // Nested steps: next starts the ellipsoid picker from the datum editor, pick chooses the
        // Bessel row there, and deliver hands that choice to the editor.
        deliver(datum, pick(next(datum, true), "Bessel"));
        ((EditText) form.findViewById(R.id.datum3).findViewById(R.id.edit_delta_x)).setText("598.1");
        ((EditText) form.findViewById(R.id.datum3).findViewById(R.id.edit_delta_y)).setText("73.7");
        ((EditText) form.findViewById(R.id.datum3).findViewById(R.id.edit_delta_z)).setText("418.2");
        form.findViewById(R.id.btn_done).performClick();
        // Done must leave the editor with RESULT_OK before its result goes to the datum list.
        assertEquals(Activity.RESULT_OK, shadowOf(datum).getResultCode());
        deliver(datums, datum);
        // The list reloads with the saved datum; awaitRow waits until the DHDN row appears.
        awaitRow(rows(datums), "DHDN");
        // The new datum is picked in the list and delivered to the configuration as the target
        // datum.
        deliver(config, pick(datums, "DHDN"));

        config.findViewById(R.id.btn_tgt_proj).performClick();
        ProjectionEditActivity projection = next(config, true);
        projection.findViewById(R.id.btn_type).performClick();
        deliver(projection, pick(next(projection, true), "Transverse Mercator"));
        // The parameter fields exist once a projection type is picked; each is found inside the
        // placeholder by its ProjParam tag.
        View params = projection.findViewById(R.id.params_placeholder);
        ((EditText) params.findViewWithTag(ProjParam.CENTRAL_MERIDIAN)).setText("12");
        ((EditText) params.findViewWithTag(ProjParam.SCALING_FACTOR)).setText("1");
        ((EditText) params.findViewWithTag(ProjParam.FALSE_EASTING)).setText("4500000");
        // The Home item closes the editor with its result, which is then delivered to the
        // configuration.
        shadowOf(projection).clickMenuItem(android.R.id.home);
        deliver(config, projection);

        config.findViewById(R.id.btn_tgt_add_nad_grid).performClick();
        Activity grids = next(config, true);
        rows(grids);
        grids.findViewById(R.id.btn_fab).performClick();
        GridImportActivity importer = next(grids, true);
        form = dialog();
        // Browse starts a file-picker intent; the test never runs a picker and answers that intent
        // itself with a file it copied.
        form.findViewById(R.id.btn_grid_browse).performClick();
        File grid = new File(importer.getFilesDir(), "BETA2007.gsb");
        // Files.copy without options fails if the target already exists, and the test fails if the
        // system's proj data has no such file.
        Files.copy(Paths.get("/usr/share/proj/BETA2007.gsb"), grid.toPath());
        // The next started intent is browse's request; answering it with RESULT_OK and the file's
        // URI acts as the user choosing that file.
        shadowOf(importer).receiveResult(shadowOf(importer).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(grid)));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.edit_grid_name)).setText("BETA2007");
        form.findViewById(R.id.btn_done).performClick();
        deliver(grids, importer);
        awaitRow(rows(grids), "BETA2007");
        deliver(config, pick(grids, "BETA2007"));
        // The proj4 text is the assertion's message, so a failure shows what it held.
        assertTrue(text(config, R.id.edit_tgt_proj4), text(config, R.id.edit_tgt_proj4).contains("+nadgrids=BETA2007.gsb"));

        // Back finishes the configuration with its result, which is then delivered to the waiting
        // point transform.
        config.onBackPressed();
        deliver(transform, config);
        // Longitude in the first field, latitude in the second.
        type(transform, R.id.source_point, "13.4", "52.5");
        pressTransformKey(field(transform, R.id.source_point, R.id.second_edit));
        // Waits until the target's first field shows the metre suffix, that is, until a result has
        // arrived.
        waitForText(field(transform, R.id.target_point, R.id.first_edit), " m");
        assertEquals("4595175.6 m", field(transform, R.id.target_point, R.id.first_edit).getText().toString());
        assertEquals("5819460.5 m", field(transform, R.id.target_point, R.id.second_edit).getText().toString());
    }

    /**
     * Reads a view's text by id from the whole activity; the overload below reads inside one
     * panel.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void picksTheTargetSystemFromTheListAndThePointTransformUsesIt() {
        config.findViewById(R.id.btn_tgt_srs_name).performClick();
        // next starts the SRS list from the configuration, pick chooses the row by name, and
        // deliver returns it as the target.
        deliver(config, pick(next(config, true), "WGS 84 / UTM zone 33N"));

        SrsRepository systems = GeoWorldApp.getInstance().getDataStore();
        // The picked system is stored as the URI built from its SRID.
        assertEquals(CustomSrsUri.buildUri("32633"), systems.getTargetUri());
        assertEquals("WGS 84 / UTM zone 33N", text(config, R.id.btn_tgt_srs_name));

        config.onBackPressed();
        deliver(transform, config);
        // After the delivery, the transform's target system loaded from the repository has the
        // picked SRID.
        assertEquals(32633, systems.loadTargetCrs().getSrid());
        // Uses the View overload, because srs_name is looked up inside the target_srs panel.
        assertTrue(text(transform.findViewById(R.id.target_srs), R.id.srs_name).contains("UTM zone 33N"));
    }

    /** The target (a custom UTM system) gets another zone in the projection editor. */
    @Test
    public void editsTheProjectionParametersOfACustomSystem() {
        config.findViewById(R.id.btn_tgt_proj).performClick();
        ProjectionEditActivity projection = next(config, true);
        // The seeded target is UTM, so the editor shows a zone field, found by its ProjParam tag.
        EditText zone = projection.findViewById(R.id.params_placeholder).findViewWithTag(ProjParam.UTM_ZONE);
        zone.setText("31");
        // The proj4 preview follows the typed zone before anything is saved.
        assertEquals("+proj=utm +zone=31", text(projection, R.id.text_proj4).trim());
        shadowOf(projection).clickMenuItem(android.R.id.home);
        deliver(config, projection);

        // Once delivered, the edited projection is in the target system stored in the repository.
        String proj4 = GeoWorldApp.getInstance().getDataStore().loadTargetCrs().getParameterString();
        assertTrue(proj4, proj4.contains("+zone=31"));
        assertTrue(text(config, R.id.edit_tgt_proj4).contains("+zone=31"));
    }

    /**
     * Finds the id inside the given view rather than the whole activity, for panels that repeat
     * ids.
     */
    private static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
