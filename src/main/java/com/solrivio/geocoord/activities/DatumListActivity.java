/*
 * Shows datums in three tabs (all, custom and starred), each one a DatumListFragment page that
 * gets the launching intent's extras and an optional filter expression. It builds the detail pane
 * with DatumDetailsFragment, or opens DatumDetailActivity for a datum URI. For a datum's title it
 * reads the datum through ProjectionDataHelper and appends its code in parentheses, unless the
 * code is empty or "User".
 */
package com.solrivio.geocoord.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.fragments.DatumDetailsFragment;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.GeoLog;

import org.osgeo.proj4j.datum.Datum;

/**
 * Lists all Datum.
 *
 */
public class DatumListActivity extends TabCatalogActivity {
    static final String TAG = GeoLog.tagFor(DatumListActivity.class);

    /** Build intent to call this Activity */
    public static Intent newIntent(Context context) {
        return new Intent(context, DatumListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.trackScreen("DatumList");
    }

    @Override
    protected void setupTabs(TabLayout tabLayout, ViewPager viewPager) {
        // A limit of 2 with three pages keeps every tab alive while swiping.
        mViewPager.setOffscreenPageLimit(2);
        SrsPagerAdapter adapter = new SrsPagerAdapter(getSupportFragmentManager());

        Intent intent = getIntent();
        // A null filter shows every datum; the other tabs filter on the custom and starred flag
        // columns.
        adapter.addPage(new DatumListFragment(), bundleFromIntent(intent), getString(R.string.all), null);
        adapter.addPage(new DatumListFragment(), bundleFromIntent(intent), getString(R.string.custom), "datum_custom != 0");
        adapter.addPage(new DatumListFragment(), bundleFromIntent(intent), getString(R.string.starred), "datum_starred != 0");

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected Fragment createDetailFragment() {
        return new DatumDetailsFragment();
    }

    @Override
    protected Intent createIntent(Uri uri) {
        Intent intent = new Intent(this, DatumDetailActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        return intent;
    }

    @Override
    protected int getPickerTitleRes() {
        return R.string.choose_datum;
    }

    @Override
    protected String titleFor(Uri uri) {
        if (uri == null) {
            return null;
        } else {
            try {
                ProjectionDataHelper provider = new ProjectionDataHelper(this);
                Datum datum = provider.getDatum(uri);
                if (datum != null) {
                    String authorName = datum.getCode();
                    String name = datum.getName();
                    // For example, name "Datum A" with code "X1" gives "Datum A (X1)", while code
                    // "User" leaves just "Datum A".
                    if (!TextUtils.isEmpty(authorName) && !"User".equals(authorName)) {
                        name = name + " (" + authorName + ')';
                    }
                    return name;
                }
            } catch (Exception ex) {
                // Read failures are logged and fall through, so the method returns null instead of
                // throwing.
                GeoLog.error(TAG, "Failed to read Datum from " + uri);
            }

            return null;
        }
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
