/*
 * Every test starts in the import form of the geoid grid list: openImport opens the list, presses
 * the floating button, then presses browse and keeps the chooser intent it started. choose answers
 * that same intent with a file URI and drains the main looper, so the importer has handled the
 * file before the test reads the form. gtx writes a small synthetic grid into the importer's files
 * directory, while the EGM96 test copies a real grid and checks the heights it yields in the point
 * transform and in the camera's GPS block.
 */
package com.solrivio.geocoord.activities;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.UnpaidBillingService;
import com.solrivio.geocamera.GeoCameraTest;
import com.solrivio.geocamera.HudOverlay;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.commercial.CommercialGate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/** A geoid grid file imported from the geoid grid list through the file picker. */
@RunWith(RobolectricTestRunner.class)
public class ScreensGridImportTest {

    /**
     * Shared by each test: set by openImport and used by choose and the assertions.
     */
    private Activity grids;
    private GridImportActivity importer;
    private Dialog form;
    private Intent browse;

    @Before
    public void openImport() {
        GeoWorldApp.getInstance().setSetupCompleted(true);
        DashBoardActivity dashboard = com.solrivio.AppStart.dashboard();
        dashboard.findViewById(R.id.btn_geoid_grids).performClick();
        grids = next(dashboard, false);
        rows(grids);
        grids.findViewById(R.id.btn_fab).performClick();
        importer = next(grids, true);
        form = dialog();
        form.findViewById(R.id.btn_grid_browse).performClick();
        browse = shadowOf(importer).getNextStartedActivity();
        // The browse button must open a chooser; choose later answers this very intent.
        assertEquals(Intent.ACTION_CHOOSER, browse.getAction());
    }

    @After
    public void forgetPurchase() {
        UnpaidBillingService.reset();
        // Clears the purchase made in the EGM96 test, so later tests start without it.
        CommercialGate.refresh();
    }

    /** A GTX file: 40 bytes of header (origin, steps, rows, columns), then 6 x 6 heights. */
    private File gtx(String name) throws IOException {
        File file = new File(importer.getFilesDir(), name);
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        // The header is written first through DataOutputStream: four doubles of 8 bytes each and
        // two ints of 4 bytes each make up the 40 bytes.
        out.writeDouble(47.0);
        out.writeDouble(5.0);
        out.writeDouble(0.5);
        out.writeDouble(0.5);
        out.writeInt(6);
        out.writeInt(6);
        // The 36 samples fill the 6 by 6 grid, with heights rising by 0.1 from 48.5 to 52.0.
        for (int i = 0; i < 36; i++) {
            out.writeFloat(48.5f + i * 0.1f);
        }
        out.close();
        return file;
    }

    private void choose(File file) {
        // The result is sent for the chooser intent from openImport, so the importer takes it as
        // the picked file.
        shadowOf(importer).receiveResult(browse, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Lets the importer finish reading the file before the form is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void importsAGtxFileAndListsIt() throws IOException {
        choose(gtx("test_geoid.gtx"));
        // The format label is filled from the chosen file before any name is typed.
        assertEquals("GTX", ((TextView) form.findViewById(R.id.text_grid_format)).getText().toString());
        ((EditText) form.findViewById(R.id.edit_grid_name)).setText("Test geoid");
        form.findViewById(R.id.btn_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(importer).getResultCode());
        // Passes the importer's result to the list, which is then polled until the new row shows.
        deliver(grids, importer);
        final ListView list = rows(grids);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(list, "Test geoid") != -1;
            }
        });
    }

    /**
     * EGM96 (egm96_15.gtx) imported: with Pro, the point transform shows the height above the geoid of a typed
     * ellipsoidal height, and the camera's GPS block the fix's altitude above it (40 m less the geoid's 39.58 m).
     */
    @Test
    public void anImportedEgm96GridGivesHeightsAboveTheGeoid() throws IOException {
        File egm96 = new File(importer.getFilesDir(), "egm96_15.gtx");
        // Files.copy needs the grid at that path on the machine running the test and throws if the
        // file is missing.
        Files.copy(Paths.get("/usr/share/proj/egm96_15.gtx"), egm96.toPath());
        choose(egm96);
        ((EditText) form.findViewById(R.id.edit_grid_name)).setText("EGM96");
        form.findViewById(R.id.btn_done).performClick();
        deliver(grids, importer);
        // The purchase is made only after the import and before the transform screen opens; the
        // heights checked below are expected with it in place.
        UnpaidBillingService.setPurchased("geocoord.elev");
        CommercialGate.refresh();

        DashBoardActivity dashboard = com.solrivio.AppStart.dashboard();
        dashboard.findViewById(R.id.btn_point_transform).performClick();
        Activity transform = next(dashboard, false);
        type(transform, R.id.source_point, "13.4", "52.5");
        // The third field takes the ellipsoidal height of 100 m at 13.4 E, 52.5 N.
        field(transform, R.id.source_point, R.id.third_edit).setText("100");
        pressTransformKey(field(transform, R.id.source_point, R.id.second_edit));
        EditText altitude = field(transform, R.id.target_point, R.id.altitude_edit);
        // Waits for the asynchronous transform to fill the target altitude: 100 less the geoid
        // height of 39.58 m gives the exact text 60.42 m asserted next.
        waitForText(altitude, "60");
        assertEquals("60.42 m", altitude.getText().toString());

        HudOverlay hud = (HudOverlay) GeoCameraTest.open(null).findViewById(R.id.cam_hud);
        GeoCameraTest.giveFix(hud);
        String gps = ReflectionHelpers.getField(hud, "gpsText");
        // gpsText is read by reflection; 40 m less 39.58 m leaves 0.42 m, which the block shows as
        // 0 m, so it is shown in whole metres.
        assertTrue(gps, gps.startsWith("52.5° N\n13.4° E\n0 m (MSL)"));
    }

    /** A geoid grid must be a GTX file: any other file is refused with a toast and not imported. */
    @Test
    public void refusesAFileOfAnotherFormat() throws IOException {
        File notGtx = new File(importer.getFilesDir(), "heights.bin");
        // The bytes are the same valid grid the import test accepts; only the name differs, so the
        // refusal depends on the file name.
        gtx("heights.gtx").renameTo(notGtx);
        choose(notGtx);

        assertEquals(importer.getString(R.string.grid_wrong_format), ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.btn_done).performClick();
        // Pressing Done after a refused file leaves the importer open, because nothing was
        // imported.
        assertFalse(importer.isFinishing());
    }
}
