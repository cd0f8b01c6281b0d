/*
 * Projection picker built on TabCatalogActivity, with an "all" tab and a "starred" tab. Both tabs
 * show ProjectionListFragment pages set up from the launching intent, and the second page is also
 * given "proj_starred=1". The overrides here supply the picker title, the window title for a URI,
 * the detail fragment and the detail intent. ProjectionEditActivity starts this screen for a
 * result and reads the picked URI from the result data.
 */
package com.solrivio.geocoord.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.data.ProjectionInfo;
import com.solrivio.geocoord.fragments.ProjectionDetailFragment;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.GeoLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows list of available projections as material catalog.
 */
public class ProjectionListActivity extends TabCatalogActivity {

	/**
	 * Class tag for logging.
	 */
	static final String TAG = GeoLog.tagFor(ProjectionListActivity.class);

	/**
	 * Package-visible set of three projection names, filled once in the static block below.
	 */
	static final Set<String> EXCLUDED_PROJECTIONS = new HashSet<>();

	static {
		EXCLUDED_PROJECTIONS.add("isea");
		EXCLUDED_PROJECTIONS.add("ob_tran");
		EXCLUDED_PROJECTIONS.add("omerc");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsTracker.trackScreen("ProjectionList");

		// hide FAB button
		View btn = findViewById(R.id.btn_fab);
		// findViewById returns null when the layout has no such view, so the hiding is skipped
		// then.
		if (btn != null) {
			btn.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets up the tabs with all and with starred projections.
	 */
	@Override
	protected void setupTabs(final TabLayout tabLayout, final ViewPager viewPager) {
		// With only two pages, a limit of 2 keeps both tab fragments alive while switching.
		mViewPager.setOffscreenPageLimit(2);

		// Each page gets its own bundleFromIntent call. The last addPage argument is null for the
		// all page and "proj_starred=1" for the starred page.
		SrsPagerAdapter adapter = new SrsPagerAdapter(getSupportFragmentManager());
		Intent intent = getIntent();

		// first tab
		adapter.addPage(new ProjectionListFragment(), bundleFromIntent(intent), getString(R.string.all), null);

		// second tab
		adapter.addPage(new ProjectionListFragment(), bundleFromIntent(intent), getString(R.string.starred), "proj_starred=1");

		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	protected String titleFor(Uri uri) {
		// Returns "description (name)", the same label format the edit screen puts on its type
		// button. Returns null for a null URI, an unknown projection or a read failure; failures
		// are logged rather than thrown.
		String result = null;
		if (uri != null) {
			try {
				ProjectionDataHelper helper = new ProjectionDataHelper(this);
				ProjectionInfo info = helper.getProjection(uri);
				if (info != null) {
					result = info.description + " (" + info.name + ")";
				}
			} catch (Exception e) {
				GeoLog.error(TAG, "Failed to read Projection from " + uri);
			}
		}
		return result;
	}

	@Override
	protected int getPickerTitleRes() {
		return R.string.choose_projection;
	}

	@Override
	protected int checkAppState() {
		return 300;
	}

	@Override
	protected int getNavChildId() {
		return -1;
	}

	@Override
	protected Fragment createDetailFragment() {
		return new ProjectionDetailFragment();
	}

	@Override
	protected Intent createIntent(Uri uri) {
		// Opens the detail screen for the URI with ACTION_VIEW.
		Intent intent = new Intent(this, ProjectionDetailActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
		return intent;
	}

}
