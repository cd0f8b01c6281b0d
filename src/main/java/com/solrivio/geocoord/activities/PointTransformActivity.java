/*
 * Hosts the point transform screen: once app setup is complete it places a TransformFragmentMVVM,
 * built from the intent's extras, in the container. Its menu opens batch transform or system info.
 * As the fragment's host it answers whether the elevation purchase exists, keeps a processing
 * flag, and forwards upgrade prompts to MarketUtils.
 */
package com.solrivio.geocoord.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.fragments.ElevationFeatureHost;
import com.solrivio.geocoord.fragments.FragmentMarker;
import com.solrivio.geocoord.fragments.StateListener;
import com.solrivio.geocoord.fragments.TransformFragmentMVVM;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.BaseNavActivity;
import com.solrivio.geoworld.activities.SystemInfoActivity;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.commercial.MarketUtils;
import com.solrivio.geoworld.util.AnalyticsTracker;

public class PointTransformActivity extends BaseNavActivity  
	implements ElevationFeatureHost, FragmentMarker, StateListener {
	
	private static final String tag = PointTransformActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final GeoWorldApp app = GeoWorldApp.getInstance();
		// Before setup is complete no fragment is added.
		if( app.isSetupCompleted() ) {
			final FragmentManager fm = this.getSupportFragmentManager();
			final Fragment frag = new TransformFragmentMVVM();
			frag.setArguments(bundleFromIntent(getIntent()));
			// An existing fragment, such as one restored after recreation, is kept; the new one is
			// used only when the container is empty.
			if( fm.findFragmentById(R.id.container) == null ) {
				fm.beginTransaction()
				  .replace(R.id.container, frag, TransformFragmentMVVM.CLASS_NAME)
				  .commit();
			}
		}
		
		AnalyticsTracker.trackScreen("PointTransform");
		// Zero resources turn off the transition animation for this screen.
		overridePendingTransition(0, 0);
	}
	
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_transform;
	}
	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_batch_transform:
			showBatchTransform();
			break;
		case R.id.consume_all_purchases:
			consumeAllPurchases();
			break;
		case R.id.sys_info:
			showSystemInfo();
			break;
		default:
			// Items other than the three handled here go to the base class, and its answer is
			// returned.
			return super.onOptionsItemSelected(item);
		}
		return true;

	}
	
	
	@Override
	protected int getPanelWidth() {
		return 300;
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
	protected int getOptionsMenuId() {
        return R.menu.activity_geocoord_dashboard;
    }
	
	
	private void consumeAllPurchases() {
	}
	
	
	private void showSystemInfo() {
		startActivity(new Intent(PointTransformActivity.this, SystemInfoActivity.class));
	}
	

	private void showBatchTransform() {
		startActivity(new Intent(this, BatchTransformActivity.class));
	}

	public boolean isElevationUnlocked() {
		// Elevation counts as unlocked only when the "geocoord.elev" purchase is recorded.
		return CommercialGate.isPurchased(this, "geocoord.elev");
	}

	/**
	 * Set by startProcessing; nothing in this class clears it.
	 */
	private boolean processing;

	@Override
	public boolean isProcessing() {
		return processing;
	}

	@Override
	public void startProcessing() {
		processing = true;
	}

	@Override
	public void showUpgradePrompt() {
		MarketUtils.promptUpgradeIfDemo(this);
	}

}
