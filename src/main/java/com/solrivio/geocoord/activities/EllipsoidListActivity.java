/*
 * Lists the catalogue's ellipsoids in three tabbed pages that share one fragment class and differ
 * only by a row filter. The tab catalogue base calls the overrides: setupTabs builds the pages
 * from the start intent, createDetailFragment and createIntent give the detail views for a chosen
 * ellipsoid, and titleFor makes the ellipsoid's label from its name and short name.
 */
package com.solrivio.geocoord.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.fragments.EllipsoidDetailsFragment;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.GeoLog;

import org.osgeo.proj4j.datum.Ellipsoid;

/**
 * Lists all ellipsoids in three tabs: all, custom and starred. Started for a result it picks one.
 */
public class EllipsoidListActivity extends TabCatalogActivity {
    static final String TAG = GeoLog.tagFor(EllipsoidListActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.trackScreen("EllipsoidList");
    }

    @Override
    protected void setupTabs(TabLayout tabLayout, ViewPager viewPager) {
        // With a limit of 2, a pager of three pages keeps every page created while any one of them
        // shows.
        mViewPager.setOffscreenPageLimit(2);
        SrsPagerAdapter adapter = new SrsPagerAdapter(getSupportFragmentManager());

        Intent intent = getIntent();
        // Each page gets a bundle made from the same intent; the last argument narrows its rows:
        // no filter for all, then a non-zero custom flag or a non-zero starred flag.
        adapter.addPage(new EllipsoidListFragment(), bundleFromIntent(intent), getString(R.string.all), null);
        adapter.addPage(new EllipsoidListFragment(), bundleFromIntent(intent), getString(R.string.custom), "ellipsoid_custom != 0");
        adapter.addPage(new EllipsoidListFragment(), bundleFromIntent(intent), getString(R.string.starred), "ellipsoid_starred != 0");

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected Fragment createDetailFragment() {
        return new EllipsoidDetailsFragment();
    }

    @Override
    protected Intent createIntent(Uri uri) {
        // Opens the ellipsoid in its detail screen with ACTION_VIEW and the URI as data.
        Intent intent = new Intent(this, EllipsoidDetailActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        return intent;
    }

    @Override
    protected int getPickerTitleRes() {
        return R.string.choose_ellipsoid;
    }

    /** "Name (code)"; null when there is no such ellipsoid or it cannot be read. */
    @Override
    protected String titleFor(Uri uri) {
        if (uri != null) {
            try {
                Ellipsoid ellipsoid = new ProjectionDataHelper(this).getEllipsoid(uri);
                if (ellipsoid != null) {
                    String code = ellipsoid.getShortName();
                    // E.g. the name "GRS 1980" with the code "GRS80" gives "GRS 1980 (GRS80)"; an
                    // empty or null code gives just the name.
                    return TextUtils.isEmpty(code) ? ellipsoid.getName() : ellipsoid.getName() + " (" + code + ')';
                }
            } catch (Exception ex) {
                // A failed read is logged, and the title falls back to null as if there were no
                // such ellipsoid.
                GeoLog.error(TAG, "Failed to read Ellipsoid from " + uri);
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
