/*
 * Screen for choosing a group for the album entries passed in the launching intent. onCreate
 * builds a GroupPickFragment from the intent extras, unless one is restored under its tag, and
 * onResumeFragments then makes that fragment's toolbar the action bar with a back arrow. Returning
 * -1 from checkAppState makes the base class remove the navigation drawer.
 */
package com.solrivio.geoworld.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.fragments.GroupPickFragment;

public class GroupPickActivity extends BaseNavActivity {

	private GroupPickFragment pickFragment;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		FragmentManager fm = getSupportFragmentManager();

		pickFragment = (GroupPickFragment) fm.findFragmentByTag( GroupPickFragment.TAG );
		// The manager re-attaches the tagged fragment after recreation, so a new one is built only
		// when none exists yet.
		if ( null == pickFragment ) {
			Intent intent = getIntent();
			// Fails at once rather than letting the fragment start without the entry ids it works
			// on.
			if ( !intent.hasExtra( "albumEntryIds" ) ) {
				throw new IllegalStateException( "EXTRA_ALBUM_ENTRY_IDS is required" );
			}

			// add fragment
			pickFragment = new GroupPickFragment();
			pickFragment.setArguments( bundleFromIntent( intent ) );
			// Registering under TAG is what lets the lookup above find this fragment on the next
			// creation.
			fm.beginTransaction().replace( R.id.fragment_container_master, pickFragment, GroupPickFragment.TAG ).commit();
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();

		// set action-bar navigation icon handler
		Toolbar toolbar = pickFragment.getToolbar();
		// pickFragment is set in onCreate, which throws otherwise; the null check skips setup when
		// the fragment supplies no toolbar.
		if ( toolbar != null ) {
			setSupportActionBar( toolbar );
			toolbar.setNavigationIcon( R.drawable.ic_arrow_back_white_18dp );
			toolbar.setNavigationOnClickListener( new GroupPickCloseListener( this ) );
			setTitle( "Select Group" );
		}
	}

	@Override
	protected int getContentLayoutId() { return R.layout.activity_groups; }

	@Override
	protected int checkAppState() { return -1; }

	@Override
	protected int getNavChildId() { return -1; }

	@Override
	protected void refreshUi() {
		this.refreshFragments( false );
	}
}//end GroupPickActivity
