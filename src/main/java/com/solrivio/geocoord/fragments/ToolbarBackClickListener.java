/*
 * Handles clicks on the toolbar navigation icon by calling onBackPressed on the setup task's
 * activity, so the arrow behaves like the back key.
 */
package com.solrivio.geocoord.fragments;

import android.view.View;

class ToolbarBackClickListener implements View.OnClickListener {
	final ToolbarSetupTask setupTask;

	ToolbarBackClickListener(ToolbarSetupTask setupWorker) {
		this.setupTask = setupWorker;
	}

	@Override
	public void onClick(View v) {
		setupTask.activity.onBackPressed();
	}
}
