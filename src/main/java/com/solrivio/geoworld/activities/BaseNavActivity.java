package com.solrivio.geoworld.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.solrivio.geocamera.activities.GeoCameraActivity;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.activities.DashBoardActivity;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.adapters.NavMenuAdapter;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.navigation.ActivityNavigator;
import com.solrivio.geoworld.navigation.NavigationRequest;
import com.solrivio.geoworld.ui.GroupItem;
import com.solrivio.geoworld.ui.LayoutConfig;
import com.solrivio.geoworld.ui.ListItem;
import com.solrivio.geoworld.util.CommonUtils;
import com.solrivio.geoworld.util.GeoLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for activities with the navigation drawer. Subclasses report their own drawer item through
 * checkAppState() and getNavChildId(). -1 from checkAppState() means the activity gets no drawer.
 */
public abstract class BaseNavActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

	private static final String logTag2 = GeoLog.tagFor(BaseNavActivity.class);

	//
	// Navigation function
	//
	private ActivityNavigator activityHelper;

	//
	// Navigation drawer
	//
	DrawerLayout drawerLayout;
	ExpandableListView navListView;
	/**
	 * -1 means no item is checked. The value is saved under "checkedItemPos" and restored in
	 * onCreate.
	 */
	private int checkedItemPosition = -1; // none
	private LayoutConfig navDrawer;
	private CharSequence originalTitle;

	//
	// navigation processing
	//
	private Handler handler;
	private NavExpandableListListener navListener = new NavExpandableListListener( this );
	Runnable pendingNavRunnable;

	// entry points for the navigation listeners of this package
	static void dispatchNavigation( BaseNavActivity activity, int menuId ) {
		activity.navigateTo( menuId );
	}

	static void dispatchNavItem( BaseNavActivity activity, ListItem listItem, int groupPos, int childPos ) {
		activity.handleNavItem( listItem, groupPos, childPos );
	}

	/**
	 * Drawer item id of this activity. The default of -1 makes initLibraryOptions remove the
	 * drawer view.
	 */
	protected int checkAppState() {
		return -1;
	}

	/**
	 * Child item id inside the group from checkAppState(). -1 selects the group row itself.
	 */
	protected int getNavChildId() {
		return -1;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// Before setup completes, originalTitle and activityHelper stay null, so menu id 200 would
		// hand a null navigator to NavigationRequest.
		if ( GeoWorldApp.getInstance().isSetupCompleted() ) {
			originalTitle = getTitle();

			// Restore state
			if ( null != savedInstanceState ) {
				checkedItemPosition = savedInstanceState.getInt( "checkedItemPos", -1 );
			}
			activityHelper = new ActivityNavigator( this );
		}
	}

	@Override
	protected void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
		outState.putInt( "checkedItemPos", checkedItemPosition );
	}

	/**
	 * do startup work when the activity has been sucessfully created.
	 * @param savedInstanceState
	 */
	@Override
	protected void onPostCreate( Bundle savedInstanceState ) {
		super.onPostCreate( savedInstanceState );
		handler = new Handler();
		// Runs in onPostCreate, after the subclass onCreate has finished, so its overrides and
		// views are in place.
		initLibraryOptions();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		// an open drawer brings its own menu
		int menuResId = isNavDrawerOpen() ? navDrawer.getMenuResId() : getOptionsMenuId();
		// A menu id of 0 or less inflates nothing and falls back to the default menu.
		if ( menuResId > 0 ) {
			getMenuInflater().inflate( menuResId, menu );
			return true;
		}
		return super.onCreateOptionsMenu( menu );
	}

	/**
	 * Sets up the navigation drawer, its items and its action buttons.
	 */
	private void initLibraryOptions() {
		int navItemId = checkAppState();

		this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// layouts without a drawer
		if ( drawerLayout == null ) {
			return;
		}

		// ensure no NavDrawer for dialogs and preference-activity like
		if ( -1 == navItemId || hasCallingActivity() ) {
			View navView = drawerLayout.findViewById( R.id.navigation_drawer );
			if ( null != navView ) {
				((ViewGroup)navView.getParent()).removeView( navView );
			}
			drawerLayout = null;
			return;
		}

		setupNavigationButton();

		originalTitle = getTitle();

		drawerLayout.setDrawerListener( new NavDrawerListener( this ) );

		// add nav-drawer content
		List<GroupItem> listItems = new ArrayList<>();
		// The only group has id 300, the same id navigateTo maps to the dashboard.
		listItems.add( GroupItem.create( 300, getString(R.string.navitem_geocoord), R.drawable.ic_transform, true ) );

		navDrawer = new LayoutConfig();
		navDrawer.setMenuResId( R.menu.activity_default );
		navDrawer.setSpanCount( R.id.drawer_layout );
		navDrawer.setSpacing( R.id.navigation_drawer );
		navDrawer.setItems( listItems );
		// This slot carries the shadow drawable id, read back by setDrawerShadow below.
		navDrawer.setFooterCount( R.drawable.drawer_shadow_dark );
		navDrawer.setMinWidth( R.string.navigation_drawer_open );
		navDrawer.setMaxWidth( R.string.navigation_drawer_close );
		navDrawer.setAdapter( new NavMenuAdapter( this, R.layout.navdrawer_group, R.layout.navdrawer_item, listItems ) );

		// set a custom shadow that overlays the main content when the drawer opens
		drawerLayout.setDrawerShadow( navDrawer.getFooterCount(), GravityCompat.START );

		navListView = (ExpandableListView) drawerLayout.findViewById( R.id.nav_exp_listview );
		navListView.setOnGroupExpandListener( navListener );
		navListView.setOnGroupClickListener( navListener );
		navListView.setOnChildClickListener( navListener  );

		NavMenuAdapter navAdapter = navDrawer.getAdapter();
		navListView.setAdapter( navAdapter );
		// A null indicator hides the default expand arrows on the group rows.
		navListView.setGroupIndicator( null );

		if ( -1 != navItemId ) {
			// A child is only selected when the subclass names one. Otherwise the group row is
			// checked.
			int groupPosition = navAdapter.findGroupPosition( navItemId );
			int childItemId = getNavChildId();
			if (-1 != childItemId) {
				int childPosition = navAdapter.findChildPosition( navItemId, childItemId );
				selectChild( groupPosition, childPosition );
			}
			else if ( -1 != groupPosition ) selectGroup( groupPosition );
		}

		View storeButton = findViewById( R.id.action_store );
		boolean showStore = CommercialGate.isStoreEnabled();
		// When the store is disabled, the button is GONE and gets no listener.
		storeButton.setVisibility( showStore ? View.VISIBLE : View.GONE );
		if ( showStore ) {
			storeButton.setOnClickListener( new NavHomeClickListener( this ) );
		}

		if ( "demo".equals( "demo" ) ) {
			Button buyProButton = (Button) findViewById( R.id.btn_get_pro );
			// Hidden when the package "com.solrivio.geoworld" is installed on the device.
			buyProButton.setVisibility( CommonUtils.isPackageInstalled( this, "com.solrivio.geoworld" ) ? View.GONE : View.VISIBLE );
			buyProButton.setOnClickListener( new RateAppClickListener( this ) );
		}

		findViewById( R.id.action_preferences ).setOnClickListener( new NavActionClickListener( this ) );
	}

	protected void openStore() {
		Intent targetIntent = new Intent( this, StoreActivity.class );
		startActivity( targetIntent );

		drawerLayout.closeDrawers();
	}

	protected void openPreferences() {
		Intent targetIntent = new Intent( this, PreferencesActivity.class );
		startActivity( targetIntent );

		drawerLayout.closeDrawers();
	}

	/**
	 * Maps drawer ids to activities. Most targets finish this one, so drawer screens replace each
	 * other rather than stack. Id 500 keeps this activity under the new one, id 200 goes through
	 * NavigationRequest, and unknown ids do nothing.
	 */
	private void navigateTo( int menuId ) {
		switch ( menuId ) {
			case 100:
			{
				Intent targetIntent = new Intent( this, MainActivity.class );
				startActivity( targetIntent );
				finish();
				break;
			}
			case 150:
			{
				Intent targetIntent = new Intent( this, NotesActivity.class );
				startActivity( targetIntent );
				finish();
				break;
			}
			case 151:
			{
				Intent targetIntent = new Intent( this, AttachmentsActivity.class );
				startActivity( targetIntent );
				finish();
				break;
			}
			case 160:
			{
				// The single- or dual-pane target is chosen from the configuration and display at
				// the moment of the click.
				boolean dualPane = MultiPaneBrowseActivity.isDualPaneLayout( getResources().getConfiguration(), getWindowManager().getDefaultDisplay() );
				Class<?> targetActivity = dualPane ? MultiPaneBrowseActivity.class : AlbumsActivity.class;
				Intent targetIntent = new Intent( this, targetActivity );
				startActivity( targetIntent );
				finish();
				break;
			}
			case 200:
			{
				new NavigationRequest( activityHelper ).build().start();
				break;
			}
			case 300:
			{
				Intent targetIntent = new Intent( this, DashBoardActivity.class );
				startActivity( targetIntent );
				finish();
				break;
			}
			case 400:
			{
				Intent targetIntent = new Intent( this, GeoCameraActivity.class );
				startActivity( targetIntent );
				finish();
				break;
			}
			case 500:
			{
				Intent targetIntent = new Intent( this, WfsExperimentActivity.class );
				startActivity( targetIntent );
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Checks, scrolls to and expands the group. Returns expandGroup's result, which is false when
	 * the group was already expanded.
	 */
	private boolean selectGroup( int groupPosition ) {

		// flat list position of the group, to scroll it into view
		long packedPosition = ExpandableListView.getPackedPositionForGroup( groupPosition );
		int firstVisibleIdx = navListView.getFlatListPosition( packedPosition );

		// visually focus and clear child-checks
		navListView.setItemChecked( firstVisibleIdx, true );

		// clear selection on flat-list, but ensure visibility
		navListView.setSelectedGroup( groupPosition );
		navListView.smoothScrollToPosition( firstVisibleIdx );

		return navListView.expandGroup( groupPosition, true );
	}

	private boolean selectChild( int groupPosition, int childPosition ) {
		// Expanded first so the child is part of the flat list when its position is looked up.
		navListView.expandGroup( groupPosition, true );

		// flat list position of the child, to scroll it into view
		long packedPosition = ExpandableListView.getPackedPositionForChild( groupPosition, childPosition );
		int firstVisibleIdx = navListView.getFlatListPosition( packedPosition );

		navListView.smoothScrollToPosition( firstVisibleIdx );

		// to visually focus and clear child checks
		navListView.setItemChecked( firstVisibleIdx, true );

		return true;
	}

	/**
	 * handle navigation-item selected: close navigation drawer and start selected item activity.
	 * @param listItem item selected
	 * @param groupPos position of expandable group (parent)
	 * @param childPos position on expandable item (child)
	 */
	private void handleNavItem( final ListItem listItem, int groupPos, int childPos ) {
		// is current activity for this item?
		if ( listItem.getId() == checkAppState() || listItem.getId() == getNavChildId() ) {
			drawerLayout.closeDrawers();
			return;
		}

		final int id = listItem.getId();

		// delay is preferred for the UX to let it complete its
		// animation before transitioning to a new activity
		final int NavDelayTime = 250;

		// The fade below lasts 150 ms, so it ends before the 250 ms deferred navigation runs.
		handler.postDelayed( new NavDeferredRunnable( this, id ), NavDelayTime );

		// fade out the main content before navigating to the selected item
	    if (shouldFadeInContent()) {
			View mainContentView = findViewById( R.id.main_content );
			if ( null != mainContentView ) {
				mainContentView.animate().alpha(0f).setDuration( 150L );
			}
		}

		drawerLayout.closeDrawers();
	}

	protected void onActionBarStateChanged( boolean showBackAction, boolean showSecondary ) {}

	protected void onDrawerSlide( float slideOffset ) {}

	//
	// Navigation drawer helper
	//
	/**
	 * Determines if the navigation drawer is open.
	 * @return true for an open navigation drawer
	 */
	protected boolean isNavDrawerOpen() {
		return isDrawerOpen( GravityCompat.START );
	}
	protected boolean isDrawerOpen( int gravity ) {
		// False when this activity has no drawer.
		return drawerLayout != null && drawerLayout.isDrawerOpen( gravity );
	}

	public void openNavDrawer() { openDrawer( GravityCompat.START ); }
	public void openDrawer( int gravity ) {
		if ( null != drawerLayout ) {
			drawerLayout.openDrawer( gravity );
		}
	}

	protected void closeDrawer() {
		if ( null != drawerLayout ) {
			drawerLayout.closeDrawers();
		}
	}

	/**
	 * Shows the menu icon in the toolbar, which opens the navigation drawer.
	 */
	public void setupNavigationButton() {
		if ( null != toolbar ) {
			toolbar.setNavigationIcon( R.drawable.ic_menu_white_24dp );
			toolbar.setNavigationOnClickListener( new OpenDrawerClickListener( this ) );
		}
	}

	@Override
	public void onBackPressed() {

		// intercept only when Drawer is opened
		if ( hasOpenDrawer() ) {
			closeDrawerOnBack();
		}

		else super.onBackPressed();
	}

	protected boolean hasOpenDrawer() {
		return isNavDrawerOpen() || isDrawerOpen( GravityCompat.END );
	}

	/**
	 * Hook for subclasses to change how back closes drawers.
	 */
	protected void closeDrawerOnBack() {
		closeDrawer();
	}

	/**
	 * onBackStackChanged is run by FragmentManager on container activities
	 * in activities implementing interface FragmentManager.OnBackStackChangedListener
	 */
	@Override
	public void onBackStackChanged() {
		// forcing configuration change on BackStackChanged
		int orientation = getRequestedOrientation();
		int fitOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		Fragment topFragment = getFragmentManager().findFragmentById( R.id.container );
		if ( topFragment != null ) {
			Bundle fragmentArguments = topFragment.getArguments();
			if ( null != fragmentArguments && fragmentArguments.containsKey( "navItemId" ) ) {
				int activityId = fragmentArguments.getInt( "navItemId" );

				switch ( activityId ) {
					// landscape orientation for the camera item
					case 400:
						fitOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
						break;
					default:
						break;
				}
			}

			// Only set on a real change, since a new requested orientation can recreate the
			// activity.
			if ( fitOrientation != orientation ) {
				// change to the requested orientation
				setRequestedOrientation( fitOrientation );
			}
		}
	}
}
