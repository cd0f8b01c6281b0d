/*
 * Shows the stored grids in three tabs, All, Custom and Starred, each a GridListFragment with its
 * own filter expression. An optional "requestGridType" extra of "nadgrid" or "geoidgrid" limits
 * the All and Custom tabs to that type and picks the titles. titleFor turns a grid URI into the
 * grid's name through ProjectionDataHelper.
 */
package com.solrivio.geocoord.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.data.Grid;
import com.solrivio.geocoord.fragments.GridListFragment;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.GeoLog;

public class GridListActivity extends TabCatalogActivity {

	private static final String tag = GeoLog.tagFor(GridListActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsTracker.trackScreen("GridList");

		String typeFilter = getRequestedGridType(getIntent().getExtras());
		if ("nadgrid".equals(typeFilter)) {
			// getRequestedGridType sets a title of its own for "nadgrid", so the one set here
			// depends on being called after it.
			setTitle(R.string.activity_datum_grids);
		} else if ("geoidgrid".equals(typeFilter)) {
			setTitle(R.string.activity_geoid_grids);
		}
	}

	@Override
	protected void setupTabs(TabLayout tabLayout, ViewPager viewPager) {
		// With three pages, a limit of 2 keeps every tab alive whichever tab is current.
		mViewPager.setOffscreenPageLimit(2);
		SrsPagerAdapter mSectionsPagerAdapter = new SrsPagerAdapter(
		    getSupportFragmentManager());
		final Intent i = getIntent();
		final String typeFilter = this.getRequestedGridType(i.getExtras());
		// With type "nadgrid", All gets "grid_type='nadgrid'" and Custom gets "grid_custom != 0
		// AND grid_type='nadgrid'". Without a type, All has no filter and Custom gets just
		// "grid_custom != 0". Starred ignores the type.
		String filter = typeFilter != null ?
				"grid_type='" + typeFilter + "'"
				: null;
		String customViewFilter = typeFilter != null ? "grid_custom != 0 AND grid_type='"
				+ typeFilter + "'"
				: "grid_custom != 0";
		mSectionsPagerAdapter.addPage(new GridListFragment(), bundleFromIntent(i),
		    getString(R.string.all), filter);
		mSectionsPagerAdapter.addPage(new GridListFragment(), bundleFromIntent(i),
		    getString(R.string.custom), customViewFilter);
		mSectionsPagerAdapter.addPage(new GridListFragment(), bundleFromIntent(i),
		    getString(R.string.starred), "grid_starred=1");
		viewPager.setAdapter(mSectionsPagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	protected Fragment createDetailFragment() {
		return null;
	}
	

	@Override
	protected Intent createIntent(Uri uri) {
		return null;
	}
	

	@Override
	protected int getPickerTitleRes() {
		String typeFilter = getRequestedGridType(getIntent().getExtras());
		// Returns -1 when no valid type was requested.
		return "nadgrid".equals(typeFilter) ? R.string.choose_horiz_grid
		    : ("geoidgrid".equals(typeFilter) ? R.string.choose_vert_grid : -1);
	}
	

	@Override
	protected String titleFor(Uri uri) {
		Grid grid = null;
		String result = null;
		// Returns null for a null URI, a missing grid, or any failure while reading it; failures
		// are logged.
		if (uri != null) {
			try {
				ProjectionDataHelper pdata = new ProjectionDataHelper(this);
				grid = pdata.getGrid(uri);
				if (grid != null) {
					result = grid.getName();
				}
			} catch (Exception e) {
				GeoLog.error(tag, "Failed to read Grid from " + uri);
			}
		}
		
		return result;
	}

	
	@Override
	protected int checkAppState() {
		return 300;
	}
	

	@Override
	protected int getNavChildId() {
		return -1;
	}
	

	/**
	 * Returns the extra only when it is exactly "nadgrid" or "geoidgrid", else null. For "nadgrid"
	 * it also sets the activity title, so each call can change the title shown.
	 */
	private String getRequestedGridType(Bundle args) {
		String result = null;
		if (args != null) {
			final boolean isHorizGrid = "nadgrid".equals(args.getString("requestGridType"));
			final boolean isVertGrid = "geoidgrid".equals(args.getString("requestGridType"));
			if( isHorizGrid ) {
				setTitle(R.string.choose_horiz_grid);
				result = args.getString("requestGridType");
			}
			else if( isVertGrid ) {
				result = args.getString("requestGridType");
			}
		}
		
		return result;
	}
}
