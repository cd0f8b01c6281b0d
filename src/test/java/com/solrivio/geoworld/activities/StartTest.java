/*
 * Drives the app's first launches through AppStart helpers under Robolectric and checks which
 * screen comes first, depending on the setup-completed flag held by GeoWorldApp. On a fresh run
 * the app opens SetupActivity with the terms. Accepting them with the data-collection box ticked
 * records both flags, creates the geoworld.sqlite database with a default album, and queues the
 * dashboard, which the test then starts from the shadow application's recorded intent. Denied
 * storage permissions are answered by hand through the permission callback and a dialog, and the
 * install then goes to the app's files directory. Once setup is marked done, launch opens the
 * dashboard directly.
 */
package com.solrivio.geoworld.activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.view.View;
import android.widget.ExpandableListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.AppStart;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.activities.DashBoardActivity;
import com.solrivio.geoworld.GeoWorldApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheTerms() {
        // AppStart.launch returns whatever activity the app opens first; with no setup flag set,
        // that is the setup screen.
        Activity screen = AppStart.launch();

        assertEquals(SetupActivity.class, screen.getClass());
        List<String> texts = AppStart.texts(screen);
        assertTrue(texts.toString(), texts.contains("Accept"));
        // Index 1 is checked, so the terms heading must be the second text in the order
        // AppStart.texts collects them.
        assertTrue(texts.toString(), texts.get(1).startsWith("Terms of use"));
    }

    @Test
    public void acceptingTheTermsInstallsTheDatabasesAndOpensTheDashboard() throws Exception {
        Activity setup = AppStart.launch();
        ((CheckBox) setup.findViewById(R.id.check_collect_data)).setChecked(true);
        // The box is ticked before setup completes, which is what makes isAllowSendReports true
        // below.
        AppStart.completeSetup(setup);

        assertTrue(GeoWorldApp.getInstance().isSetupCompleted());
        assertTrue(GeoWorldApp.getInstance().isAllowSendReports());
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("geoworld.sqlite").exists());
        // Album id 0 is loaded, so the installed database must already hold a row with that key
        // named My Album.
        assertEquals("My Album", GeoWorldApp.getDaoSession().getAlbumDao().load(0L).getName());
        // The setup screen only records the dashboard intent; AppStart.start builds an activity
        // from that intent so its class can be checked.
        Activity dashboard = AppStart.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(DashBoardActivity.class, dashboard.getClass());
    }

    @Test
    public void deniedPermissionsInstallIntoInternalMemory() throws Exception {
        Activity setup = AppStart.launch();
        setup.findViewById(R.id.btn_accept).performClick();
        ShadowLooper.idleMainLooper();
        // Clicking accept makes the setup screen request permissions; Robolectric records the
        // request instead of prompting, so the test answers it itself.
        ShadowActivity.PermissionsRequest request = shadowOf(setup).getLastRequestedPermission();
        // There is one DENIED entry per requested permission, so the results array always matches
        // the permissions array in length.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        setup.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Installing finishes off the main thread, so the loop alternates draining the main looper
        // with 100 ms sleeps, for at most 100 rounds (about 10 seconds); if the start button never
        // shows, the assertion below fails.
        for (int i = 0; i < 100 && (setup.findViewById(R.id.btn_start) == null || !setup.findViewById(R.id.btn_start).isShown()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        assertTrue(setup.findViewById(R.id.btn_start).isShown());
        // With permissions denied, the storage path is the app's internal files directory.
        assertEquals(setup.getFilesDir().getAbsolutePath(), GeoWorldApp.getStorage().getStoragePath());
    }

    @Test
    public void afterSetupTheDashboardShowsItsTilesAndTheDrawer() {
        // Setting the flag before launching makes the app skip the setup screen.
        GeoWorldApp.getInstance().setSetupCompleted(true);

        Activity screen = AppStart.launch();

        assertEquals(DashBoardActivity.class, screen.getClass());
        List<String> texts = AppStart.texts(screen);
        assertTrue(texts.toString(), texts.contains("Point transform") && texts.contains("Geoid grids"));
        ExpandableListView drawer = (ExpandableListView) screen.findViewById(R.id.nav_exp_listview);
        // The drawer has exactly one group, and its title is GeoCoord.
        assertEquals(1, drawer.getExpandableListAdapter().getGroupCount());
        assertEquals("GeoCoord", ((com.solrivio.geoworld.ui.ListItem) drawer.getExpandableListAdapter().getGroup(0)).getTitle());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.action_preferences).getVisibility());
    }
}
