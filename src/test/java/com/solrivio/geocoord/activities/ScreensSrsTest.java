/*
 * Builds a custom coordinate system through nested editors. The SRS editor starts the datum list
 * as a picker and starts the projection editor, which in turn starts the projection list; each
 * result is delivered back up the chain before the SRS is saved to the list. Row actions go
 * through longPress, which calls the visible fragment's context-item handler directly with a menu
 * item carrying the row's info. pick and longPress are also used by ScreensDatumTest. The other
 * tests check that a form without a name is refused and that the system used as the transform
 * source cannot be deleted.
 */
package com.solrivio.geocoord.activities;

import static com.solrivio.geocoord.activities.ScreensSupport.await;
import static com.solrivio.geocoord.activities.ScreensSupport.deliver;
import static com.solrivio.geocoord.activities.ScreensSupport.dialog;
import static com.solrivio.geocoord.activities.ScreensSupport.find;
import static com.solrivio.geocoord.activities.ScreensSupport.next;
import static com.solrivio.geocoord.activities.ScreensSupport.rows;
import static com.solrivio.geocoord.activities.ScreensSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ContextMenu;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.data.ProjParam;
import com.solrivio.geocoord.fragments.BaseListFragment;
import com.solrivio.geoworld.GeoWorldApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** A custom coordinate system: made in the SRS list with a datum and a projection, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
public class ScreensSrsTest {

    @Before
    public void setUp() {
        GeoWorldApp.getInstance().setSetupCompleted(true);
        GeoWorldApp.getInstance().initDatabase();
    }

    private SrsListActivity openSrsList() {
        DashBoardActivity dashboard = com.solrivio.AppStart.dashboard();
        dashboard.findViewById(R.id.btn_srs).performClick();
        return next(dashboard, false);
    }

    /** Picks the row named `name` in a catalogue started for a result, then confirms it. */
    static Activity pick(Activity picker, String name) {
        ListView list = rows(picker);
        // The name must be in the list, since the position from find is tapped as given.
        tap(list, find(list, name));
        // The home item confirms the tapped row and sets the picker's result for deliver.
        shadowOf(picker).clickMenuItem(android.R.id.home);
        return picker;
    }

    /** The context menu's item on the row: view, edit or delete. */
    static void longPress(Activity catalog, ListView list, int position, int action) {
        // The catalogue must be a TabCatalogActivity whose pager uses SrsPagerAdapter, or these
        // casts throw ClassCastException.
        TabCatalogActivity tabs = (TabCatalogActivity) catalog;
        BaseListFragment fragment = (BaseListFragment) ((SrsPagerAdapter) tabs.mViewPager.getAdapter())
                .getItem(tabs.mViewPager.getCurrentItem());
        // The row's view, position and id form the menu info the fragment reads to know which row
        // the action is for.
        final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(
                list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        // The RoboMenuItem returns that info from getMenuInfo, so no real long-press or context
        // menu is needed.
        fragment.onContextItemSelected(new RoboMenuItem(action) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
    }

    @Test
    public void createsEditsAndDeletesACustomSrs() {
        final SrsListActivity srsList = openSrsList();
        rows(srsList);
        srsList.findViewById(R.id.btn_fab).performClick();
        SrsEditActivity editor = next(srsList, true);
        Dialog form = dialog();
        ((EditText) form.findViewById(R.id.edit_srs_name)).setText("Test UTM 33 OSGB");

        // the datum from the datum list
        form.findViewById(R.id.btn_srs_datum).performClick();
        // The row confirmed in the datum picker is delivered to the SRS editor, whose datum button
        // then shows the full datum name.
        deliver(editor, pick(next(editor, true), "OSGB"));
        assertEquals("OSGB 1936", ((TextView) form.findViewById(R.id.btn_srs_datum)).getText().toString());

        // the projection and its zone in the projection editor
        form.findViewById(R.id.btn_srs_projection).performClick();
        ProjectionEditActivity projection = next(editor, true);
        projection.findViewById(R.id.btn_type).performClick();
        // The projection type is picked from its own list and delivered to the projection editor,
        // which then offers the parameter field found by its tag below.
        deliver(projection, pick(next(projection, true), "Universal Transverse Mercator"));
        ((EditText) projection.findViewById(R.id.params_placeholder).findViewWithTag(ProjParam.UTM_ZONE)).setText("33");
        // Home confirms the projection; the SRS editor shows it as the proj string built from the
        // type and the zone.
        shadowOf(projection).clickMenuItem(android.R.id.home);
        deliver(editor, projection);
        assertEquals("+proj=utm +zone=33", ((TextView) form.findViewById(R.id.btn_srs_projection)).getText().toString());

        form.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        deliver(srsList, editor);
        // The list is taken again after the result and polled, since it reloads asynchronously.
        final ListView list = rows(srsList);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(list, "Test UTM 33 OSGB") != -1;
            }
        });

        // edit: a new name
        longPress(srsList, list, find(list, "Test UTM 33 OSGB"), R.id.action_edit);
        editor = next(srsList, true);
        form = dialog();
        EditText name = form.findViewById(R.id.edit_srs_name);
        // The edit form is filled from the saved system.
        assertEquals("Test UTM 33 OSGB", name.getText().toString());
        name.setText("Test UTM 33 renamed");
        form.findViewById(R.id.btn_done).performClick();
        deliver(srsList, editor);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(list, "Test UTM 33 renamed") != -1;
            }
        });

        // delete, confirmed
        longPress(srsList, list, find(list, "Test UTM 33 renamed"), R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete is confirmed, the test waits until the row is gone from the list.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(list, "Test UTM 33 renamed") == -1;
            }
        });
    }

    /** As the code refuses it: the name field shakes and the form stays open, nothing is saved. */
    @Test
    public void formWithAnEmptyNameIsRefused() {
        SrsListActivity srsList = openSrsList();
        ListView list = rows(srsList);
        int before = list.getCount();
        srsList.findViewById(R.id.btn_fab).performClick();
        SrsEditActivity editor = next(srsList, true);
        Dialog form = dialog();
        // A datum is picked but the name is left empty.
        form.findViewById(R.id.btn_srs_datum).performClick();
        deliver(editor, pick(next(editor, true), "OSGB"));

        form.findViewById(R.id.btn_done).performClick();

        // The form is refused: it is still showing, the editor is not finishing, and no OK result
        // was set.
        assertTrue(form.isShowing());
        assertFalse(editor.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The row count matches the one taken before, so nothing was added.
        assertEquals(before, rows(srsList).getCount());
    }

    /** The source system of the transform is not deleted: a toast says why. */
    @Test
    public void theSourceSystemIsNotDeleted() {
        SrsListActivity srsList = openSrsList();
        ListView list = rows(srsList);
        // The source system's id is the last path segment of the stored source URI; parseLong
        // throws if that segment is not a number.
        long source = Long.parseLong(GeoWorldApp.getInstance().getDataStore().getSourceUri().getLastPathSegment());
        // Rows are matched by adapter id rather than by name; position gives -1 if none matches.
        int row = position(list, source);
        longPress(srsList, list, row, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so the delete attempt and its toast have run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(srsList.getString(R.string.msg_cannot_delete_srs_in_use), ShadowToast.getTextOfLatestToast());
        // The source system's row is still found by its id after the refused delete.
        assertNotEquals(-1, position(rows(srsList), source));
    }

    /**
     * A linear scan over the adapter: returns the first position whose item id equals id, or -1.
     */
    private static int position(ListView list, long id) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getAdapter().getItemId(i) == id) {
                return i;
            }
        }
        return -1;
    }
}
