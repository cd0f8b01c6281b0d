package com.solrivio.geoworld.activities;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.solrivio.AppStart;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.activities.DashBoardActivity;
import com.solrivio.geoworld.GeoWorldApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
