/*
 * Tabbed catalog of spatial reference systems. setupTabs builds three SrsListFragment tabs (all,
 * custom, starred), each given arguments from bundleFromIntent(getIntent()) plus a filterSelection
 * SQL condition, and attaches them to the tab layout. Viewing an item opens SrsDetailActivity with
 * its URI. titleFor labels a selection as SRID:name, read through ProjectionDataHelper. The static
 * createIntent adds the selection URI as intent data only when it is non-null.
 */
package com.solrivio.geocoord.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.fragments.SrsDetailFragment;
import com.solrivio.geocoord.fragments.SrsListFragment;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.GeoLog;

public class SrsListActivity extends TabCatalogActivity {

    private static final String TAG = GeoLog.tagFor(SrsListActivity.class);

    public static Intent createIntent(Context context, Uri selection) {
        final Intent intent = new Intent(context, SrsListActivity.class);
        if (selection != null) {
            intent.setData(selection);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.trackScreen("SrsList");
    }

    @Override
    protected void setupTabs(TabLayout tabLayout, ViewPager viewPager) {

        // With three tabs, a limit of 2 keeps every tab's fragment alive whichever tab is shown,
        // so switching tabs does not rebuild the lists.
        mViewPager.setOffscreenPageLimit(2);
        SrsPagerAdapter pagerAdapter = new SrsPagerAdapter(getSupportFragmentManager());

        Intent activityIntent = getIntent();

        // srid>0 covers every system with a positive SRID.
        pagerAdapter.addPage(new SrsListFragment(), bundleFromIntent(activityIntent),
                getString(R.string.all), "spatial_ref_sys.srid>0");

        // Custom means an SRID of at least 100000 with an auth_name that doesn't start with
        // geoworld; SQLite LIKE matches that prefix case-insensitively for ASCII.
        pagerAdapter.addPage(new SrsListFragment(), bundleFromIntent(activityIntent),
                getString(R.string.custom), "spatial_ref_sys.srid>=100000 AND auth_name NOT LIKE 'geoworld%'");

        // Starred rows are those with a positive SRID and srs_starred equal to 1.
        pagerAdapter.addPage(new SrsListFragment(), bundleFromIntent(activityIntent),
                getString(R.string.starred), "spatial_ref_sys.srid>0 AND srs_starred=1");

        viewPager.setAdapter(pagerAdapter);

        // The tabs are filled from the adapter's page titles, so their labels are the strings
        // passed to addPage.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected Fragment createDetailFragment() {
        return new SrsDetailFragment();
    }

    @Override
    protected Intent createIntent(Uri itemUri) {
        // Explicit ACTION_VIEW intent for the detail screen, with the item URI as its data.
        Intent intent = new Intent(this, SrsDetailActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(itemUri);
        return intent;
    }

    @Override
    protected int getPickerTitleRes() {
        return R.string.choose_srs;
    }

    @Override
    protected String titleFor(Uri selection) {

        // Returns null when there is no selection, no matching CRS, or a read failure, which is
        // logged.
        if (selection != null) {
            try {
                ProjectionDataHelper dataHelper = new ProjectionDataHelper(this);
                org.osgeo.proj4j.CoordinateReferenceSystem crs = dataHelper.getCrs(selection);
                if (crs != null) {
                    // Example: SRID 4326 and name WGS 84 give "4326:WGS 84".
                    return crs.getSrid() + ":" + crs.getName();
                }
            } catch (Exception e) {
                GeoLog.error(TAG, "Failed to read SRS from " + selection);
            }
        }
        return null;
    }

    @Override
    protected int checkAppState() {
        return 300;
    }

    @Override
    protected int getNavChildId() {
        return -1;
    }
}
