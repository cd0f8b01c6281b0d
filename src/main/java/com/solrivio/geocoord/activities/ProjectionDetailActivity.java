/*
 * Shows one projection in a ProjectionDetailFragment, which the single-pane base class hosts. The
 * action bar's up arrow acts like the back button.
 */
package com.solrivio.geocoord.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.solrivio.geocoord.fragments.ProjectionDetailFragment;
import com.solrivio.geoworld.activities.SinglePaneActivity;

public class ProjectionDetailActivity extends SinglePaneActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ActionBar bar = getSupportActionBar();
		bar.setDisplayShowHomeEnabled(true);
		bar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// The up arrow calls onBackPressed and is reported as handled; all other items go to the
		// base class.
		if( item.getItemId() == android.R.id.home ) {
			onBackPressed();
			result = true;
		}
		else result = super.onOptionsItemSelected(item);
		
		return result;
	}

	@Override
	protected Fragment createFragment() {
		return new ProjectionDetailFragment();
	}
}
