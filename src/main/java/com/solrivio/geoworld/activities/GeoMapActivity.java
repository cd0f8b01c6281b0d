/*
 * Map screen that registers as drawer item 200, so the base class keeps its navigation drawer and
 * tapping item 200 again only closes it; onCreate reuses a map fragment already registered under
 * its tag.
 */
package com.solrivio.geoworld.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.fragments.GeoMapFragment;

public class GeoMapActivity extends BaseNavActivity {

	public static Intent createIntent( Context context ) {
		return new Intent( context, GeoMapActivity.class );
	}

	private GeoMapFragment mapFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ( GeoWorldApp.getInstance().isSetupCompleted() ) {
			ButterKnife.bind( this );
			FragmentManager fm = getSupportFragmentManager();

			// Only looks up an existing fragment, so mapFragment stays null if none is registered
			// under this tag.
			mapFragment = (GeoMapFragment) fm.findFragmentByTag( "GeoMapFragment" );
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_map;
	}

	@Override
	protected int checkAppState() {
		return 200;
	}

	@Override
	protected int getNavChildId() {
		// -1 means no child entry, so the base class highlights the group rather than a child row.
		return -1;
	}

}//end GeoMapActivity
