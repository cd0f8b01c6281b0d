/*
 * Each catalogue test opens a list from its dashboard tile, searches it, taps the matching row and
 * starts the detail screen from the intent the list fired, then checks that the shown name
 * contains the query. Search filtering runs asynchronously, so browse polls with await until the
 * row count has dropped below the unfiltered count but not to zero. The picker test starts the
 * datum list with a calling activity set, so it acts as a picker, and checks the results of both
 * confirming and pressing Back.
 */
package com.solrivio.geocoord.activities;

import static com.solrivio.geocoord.activities.ScreensSupport.await;
import static com.solrivio.geocoord.activities.ScreensSupport.find;
import static com.solrivio.geocoord.activities.ScreensSupport.next;
import static com.solrivio.geocoord.activities.ScreensSupport.rows;
import static com.solrivio.geocoord.activities.ScreensSupport.search;
import static com.solrivio.geocoord.activities.ScreensSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.provider.DatumContract;
import com.solrivio.geoworld.GeoWorldApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** The catalogue lists from the dashboard: their rows, the search, a row's detail screen; picking. */
@RunWith(RobolectricTestRunner.class)
public class ScreensCatalogTest {

    @Before
    public void setUp() {
        GeoWorldApp.getInstance().setSetupCompleted(true);
    }

    /** Opens the list from its dashboard tile, searches it and opens the found row's details. */
    private Activity browse(int tile, String query, Class<? extends Activity> detail) {
        DashBoardActivity dashboard = com.solrivio.AppStart.dashboard();
        dashboard.findViewById(tile).performClick();
        Activity catalog = next(dashboard, false);
        final ListView list = rows(catalog);
        final int all = list.getCount();
        // More than one row is needed, or a narrowed search could not be told apart from the full
        // list.
        assertTrue(all > 1);

        search(catalog, query);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both bounds together show that the filter has been applied: fewer rows than
                // before, yet at least one match.
                return list.getCount() > 0 && list.getCount() < all;
            }
        });
        // find gives -1 when no row matches the query.
        int found = find(list, query);
        assertNotEquals(-1, found);

        tap(list, found);
        // The tap is only recorded by the shadow, not carried out, so the detail screen is started
        // by hand from that intent.
        Intent view = shadowOf(catalog).getNextStartedActivity();
        assertEquals(detail.getName(), view.getComponent().getClassName());
        Activity details = ScreensSupport.start(view);
        TextView name = details.findViewById(R.id.text_name);
        assertTrue(name.getText().toString().contains(query));
        return details;
    }

    @Test
    public void srsListSearchesAndShowsDetails() {
        browse(R.id.btn_srs, "UTM zone 33N", SrsDetailActivity.class);
    }

    @Test
    public void datumListSearchesAndShowsDetails() {
        browse(R.id.btn_datums, "OSGB", DatumDetailActivity.class);
    }

    @Test
    public void ellipsoidListSearchesAndShowsDetails() {
        Activity details = browse(R.id.btn_ellipsoids, "Bessel", EllipsoidDetailActivity.class);
        // The screen keeps three decimals: 1/f 299.1528128 shows rounded.
        assertEquals("6,377,397.155 m", ((TextView) details.findViewById(R.id.text_major_radius)).getText().toString());
        assertEquals("299.153", ((TextView) details.findViewById(R.id.text_inv_flattening)).getText().toString());
    }

    @Test
    public void projectionListSearchesAndShowsDetails() {
        browse(R.id.btn_projections, "Mercator", ProjectionDetailActivity.class);
    }

    /** Started for a result, the list returns the tapped row with the check button; Back returns nothing. */
    @Test
    public void pickerReturnsTheTappedRowAndBackCancels() {
        // pickDatum taps the OSGB row and confirms it, returning the picker so its result can be
        // read.
        DatumListActivity picker = pickDatum("OSGB");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // A confirmed pick returns RESULT_OK and, as its data, the URI that DatumContract builds
        // for the picked datum's code.
        assertEquals(DatumContract.buildDatumUri("6277"), shadowOf(picker).getResultIntent().getData());

        // A fresh picker is used for the cancel case, so nothing from the confirmed pick carries
        // over.
        DatumListActivity back = pickerActivity();
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertTrue(back.isFinishing());
    }

    /** The datum list as started for a result. */
    private DatumListActivity pickerActivity() {
        ActivityController<DatumListActivity> controller = Robolectric.buildActivity(DatumListActivity.class);
        // The calling activity is set on the not-yet-created activity so it is already in place
        // when setup runs the lifecycle and the list sees itself started for a result.
        shadowOf(controller.get()).setCallingActivity(new ComponentName("com.solrivio.geocoord", "caller"));
        return controller.setup().get();
    }

    private DatumListActivity pickDatum(String name) {
        DatumListActivity picker = pickerActivity();
        ListView list = rows(picker);
        tap(list, find(list, name));
        // Confirms the tapped row through the home item, which sets the result the test reads.
        shadowOf(picker).clickMenuItem(android.R.id.home);
        return picker;
    }
}
