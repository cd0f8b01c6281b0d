package com.solrivio.geoworld.activities;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solrivio.AppStart;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.activities.DashBoardActivity;
import com.solrivio.geoworld.GeoWorldApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheTerms() {
        Activity screen = AppStart.launch();

        assertEquals(SetupActivity.class, screen.getClass());
        List<String> texts = AppStart.texts(screen);
        assertTrue(texts.toString(), texts.contains("Accept"));
        assertTrue(texts.toString(), texts.get(1).startsWith("Terms of use"));
    }

    @Test
    public void acceptingTheTermsInstallsTheDatabasesAndOpensTheDashboard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity setup = AppStart.launch();
        ((CheckBox) setup.findViewById(R.id.check_collect_data)).setChecked(true);

        setup.findViewById(R.id.btn_accept).performClick();
        ShadowLooper.idleMainLooper();
        // no SD card here: the install page asks where to keep the data
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Internal memory");
        for (int i = 0; i < 100 && (setup.findViewById(R.id.btn_start) == null || !setup.findViewById(R.id.btn_start).isShown()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        setup.findViewById(R.id.btn_start).performClick();

        assertTrue(GeoWorldApp.getInstance().isSetupCompleted());
        assertTrue(GeoWorldApp.getInstance().isAllowSendReports());
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("geoworld.sqlite").exists());
        assertEquals("My Album", GeoWorldApp.getDaoSession().getAlbumDao().load(0L).getName());
        Activity dashboard = AppStart.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(DashBoardActivity.class, dashboard.getClass());
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View target = view;
            while (!target.hasOnClickListeners()) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void afterSetupTheDashboardShowsItsTilesAndTheDrawer() {
        GeoWorldApp.getInstance().setSetupCompleted(true);

        Activity screen = AppStart.launch();

        assertEquals(DashBoardActivity.class, screen.getClass());
        List<String> texts = AppStart.texts(screen);
        assertTrue(texts.toString(), texts.contains("Point transform") && texts.contains("Geoid grids"));
        ExpandableListView drawer = (ExpandableListView) screen.findViewById(R.id.nav_exp_listview);
        assertEquals(1, drawer.getExpandableListAdapter().getGroupCount());
        assertEquals("GeoCoord", ((com.solrivio.geoworld.ui.ListItem) drawer.getExpandableListAdapter().getGroup(0)).getTitle());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.action_preferences).getVisibility());
    }
}
