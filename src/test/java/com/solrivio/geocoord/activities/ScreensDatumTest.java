/*
 * Drives the datum and ellipsoid editors from their catalogue lists: the floating button opens a
 * new form, and a long-press edit reopens a saved one. Each save is read back through
 * ProjectionDataHelper from the URI the editor returned. Saving is gated on the "geocoord.srs"
 * purchase: buySrsPack marks it bought in UnpaidBillingService and refreshes CommercialGate, and
 * tearDown resets both so a purchase never carries into another test. Results are passed back to
 * the calling list or editor with deliver, and new rows are awaited because the list reloads
 * asynchronously.
 */
package com.solrivio.geocoord.activities;

import static com.solrivio.geocoord.activities.ScreensSrsTest.longPress;
import static com.solrivio.geocoord.activities.ScreensSrsTest.pick;
import static com.solrivio.geocoord.activities.ScreensSupport.await;
import static com.solrivio.geocoord.activities.ScreensSupport.deliver;
import static com.solrivio.geocoord.activities.ScreensSupport.dialog;
import static com.solrivio.geocoord.activities.ScreensSupport.find;
import static com.solrivio.geocoord.activities.ScreensSupport.next;
import static com.solrivio.geocoord.activities.ScreensSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.UnpaidBillingService;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.PurchaseDetailActivity;
import com.solrivio.geoworld.commercial.CommercialGate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgeo.proj4j.datum.Datum;
import org.osgeo.proj4j.datum.Ellipsoid;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Custom datums and ellipsoids: made and edited from their lists; saving needs the SRS pack. */
@RunWith(RobolectricTestRunner.class)
public class ScreensDatumTest {

    @Before
    public void setUp() {
        GeoWorldApp.getInstance().setSetupCompleted(true);
    }

    @After
    public void tearDown() {
        // Reset comes before refresh, so the gate re-reads a billing state with nothing bought.
        UnpaidBillingService.reset();
        CommercialGate.refresh();
    }

    private static void buySrsPack() {
        UnpaidBillingService.setPurchased("geocoord.srs");
        CommercialGate.refresh();
        // Guards the tests that follow: without the unlock, Done would open the purchase screen
        // instead of saving, as the last test shows.
        assertTrue(CommercialGate.isUnlocked("geocoord.srs"));
    }

    private static Activity openList(int tile) {
        DashBoardActivity dashboard = com.solrivio.AppStart.dashboard();
        dashboard.findViewById(tile).performClick();
        return next(dashboard, false);
    }

    private static void awaitRow(final ListView list, final String name) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // find returns -1 until the reloaded list holds the row.
                return find(list, name) != -1;
            }
        });
    }

    /**
     * The field is looked up inside its parent block, so the id resolves within that block rather
     * than elsewhere in the form.
     */
    private static void type(Dialog form, int parent, int field, String text) {
        ((EditText) form.findViewById(parent).findViewById(field)).setText(text);
    }

    @Test
    public void createsAndEditsACustomDatum() {
        buySrsPack();
        Activity datums = openList(R.id.btn_datums);
        ListView list = rows(datums);
        datums.findViewById(R.id.btn_fab).performClick();
        DatumEditActivity editor = next(datums, true);
        Dialog form = dialog();
        ((EditText) form.findViewById(R.id.edit_datum_name)).setText("Test datum");
        form.findViewById(R.id.btn_ellipsoid).performClick();
        // The ellipsoid button opens the ellipsoid list as a picker; the row picked there is
        // delivered back to the editor, whose button then shows the full name.
        deliver(editor, pick(next(editor, true), "Bessel"));
        assertEquals("Bessel 1841", ((TextView) form.findViewById(R.id.btn_ellipsoid)).getText().toString());
        // The three shifts go into the datum3 block, and the edit below reads them back from the
        // same block.
        type(form, R.id.datum3, R.id.edit_delta_x, "582");
        type(form, R.id.datum3, R.id.edit_delta_y, "105");
        type(form, R.id.datum3, R.id.edit_delta_z, "414");
        form.findViewById(R.id.btn_done).performClick();
        // With the pack bought, Done finishes the editor with RESULT_OK; once the result is
        // delivered to the list, the new row is awaited.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        deliver(datums, editor);
        awaitRow(list, "Test datum");

        longPress(datums, list, find(list, "Test datum"), R.id.action_edit);
        editor = next(datums, true);
        form = dialog();
        EditText dx = form.findViewById(R.id.datum3).findViewById(R.id.edit_delta_x);
        // The edit form is filled from the saved datum, so the stored x shift of 582 comes back as
        // text.
        assertEquals(582.0, Double.parseDouble(dx.getText().toString()), 1e-9);
        dx.setText("598.1");
        form.findViewById(R.id.btn_done).performClick();
        Intent saved = shadowOf(editor).getResultIntent();
        // The saved datum is loaded from the URI in the editor's result.
        Datum datum = new ProjectionDataHelper(editor).getDatum(saved.getData());
        assertEquals("Test datum", datum.getName());
        assertEquals(598.1, datum.getTransformToWGS84()[0], 1e-9);
        // The third shift is still 414: changing only x leaves the other stored values as they
        // were.
        assertEquals(414.0, datum.getTransformToWGS84()[2], 1e-9);
    }

    @Test
    public void createsAndEditsACustomEllipsoid() {
        buySrsPack();
        Activity ellipsoids = openList(R.id.btn_ellipsoids);
        ListView list = rows(ellipsoids);
        ellipsoids.findViewById(R.id.btn_fab).performClick();
        EllipsoidEditActivity editor = next(ellipsoids, true);
        Dialog form = dialog();
        ((EditText) form.findViewById(R.id.edit_ellipsoid_name)).setText("Test ellipsoid");
        ((EditText) form.findViewById(R.id.edit_semi_major)).setText("6377397.155");
        ((EditText) form.findViewById(R.id.edit_inv_flattening)).setText("299.1528128");
        form.findViewById(R.id.btn_done).performClick();
        // Saving the ellipsoid follows the same path as the datum: RESULT_OK, deliver to the list,
        // then await the new row.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        deliver(ellipsoids, editor);
        awaitRow(list, "Test ellipsoid");

        longPress(ellipsoids, list, find(list, "Test ellipsoid"), R.id.action_edit);
        editor = next(ellipsoids, true);
        form = dialog();
        assertEquals("Test ellipsoid", ((EditText) form.findViewById(R.id.edit_ellipsoid_name)).getText().toString());
        ((EditText) form.findViewById(R.id.edit_semi_major)).setText("6378137");
        form.findViewById(R.id.btn_done).performClick();
        Ellipsoid ellipsoid = new ProjectionDataHelper(editor).getEllipsoid(shadowOf(editor).getResultIntent().getData());
        assertEquals(6378137.0, ellipsoid.getA(), 1e-6);
        // Only the semi-major axis was changed, so the flattening 1/299.1528128 is kept. Since b =
        // a(1 - f), a - b = a / 299.1528128, which is about 21320.7 m for a = 6378137, checked to
        // a millimetre.
        assertEquals(6378137.0 / 299.1528128, ellipsoid.getA() - ellipsoid.getB(), 1e-3);
    }

    /** Without the SRS pack the datum is not saved: the pack's purchase screen opens instead. */
    @Test
    public void savingADatumNeedsTheSrsPack() {
        Activity datums = openList(R.id.btn_datums);
        rows(datums);
        datums.findViewById(R.id.btn_fab).performClick();
        DatumEditActivity editor = next(datums, true);
        Dialog form = dialog();
        ((EditText) form.findViewById(R.id.edit_datum_name)).setText("Unpaid datum");
        form.findViewById(R.id.btn_done).performClick();

        // No purchase was made, so Done keeps the editor open and starts the purchase screen
        // instead.
        assertFalse(editor.isFinishing());
        Intent purchase = shadowOf(editor).getNextStartedActivity();
        assertEquals(PurchaseDetailActivity.class.getName(), purchase.getComponent().getClassName());
        // The purchase screen is told which pack to offer through the "sku" extra.
        assertEquals("geocoord.srs", purchase.getStringExtra("sku"));
    }
}
