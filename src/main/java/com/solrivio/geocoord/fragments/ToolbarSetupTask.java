/*
 * Configures a toolbar when run. It sets the SRS configuration title, clears the subtitle, and
 * installs a back arrow whose click reaches the stored activity's onBackPressed through
 * ToolbarBackClickListener. The toolbar and activity must already exist when this runs.
 */
package com.solrivio.geocoord.fragments;

import android.support.v7.widget.Toolbar;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.activities.BaseActivity;

class ToolbarSetupTask implements Runnable {
	final TransformConfigFragment fragment;
	final Toolbar toolbar;
	final BaseActivity activity;

	ToolbarSetupTask(TransformConfigFragment fragment, Toolbar toolbar, BaseActivity activity) {
		this.fragment = fragment;
		this.toolbar = toolbar;
		this.activity = activity;
	}

	@Override
	public void run() {
		toolbar.setTitle(R.string.srs_configuration);
		toolbar.setSubtitle(null);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_18dp);
		toolbar.setNavigationOnClickListener(new ToolbarBackClickListener(this));
	}
}
