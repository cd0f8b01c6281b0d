/*
 * Launcher screen that logs a "Main" screen view and registers as drawer item 100.
 */
package com.solrivio.geoworld.activities;

import android.os.Bundle;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.util.AnalyticsTracker;

/**
 * Main launcher activity.
 */
public class MainActivity extends BaseNavActivity {

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		AnalyticsTracker.trackScreen( "Main" );

		// Suppresses the window transition, so arriving here from the drawer is instant.
		overridePendingTransition( 0, 0 );
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected int checkAppState() { return 100; }
}
