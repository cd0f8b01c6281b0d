/*
 * Dashboard screen that routes each dashboard action to its activity. The point transform screen
 * is reused for GPS input through the "gpsReadingOn" extra, and both grid lists share one activity
 * selected by "requestGridType". The fragment lookup, the purchase navigator and the dialog check
 * happen only once the app reports setup as completed. Before that, purchaseHelper stays null.
 */
package com.solrivio.geocoord.activities;

import android.content.Intent;
import android.os.Bundle;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.fragments.DashBoardCallbacks;
import com.solrivio.geocoord.fragments.DashBoardFragment;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.BaseNavActivity;
import com.solrivio.geoworld.commercial.MarketUtils;
import com.solrivio.geoworld.navigation.ActivityNavigator;
import com.solrivio.geoworld.navigation.Navigators;
import com.solrivio.geoworld.ui.DialogController;

public class DashBoardActivity extends BaseNavActivity implements DashBoardCallbacks {
    
    /**
     * Looked up by tag rather than created, so it is null if no fragment with that tag exists.
     */
    private DashBoardFragment dashBoardFragment;
    private ActivityNavigator purchaseHelper;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        boolean isSetupFinished = GeoWorldApp.getInstance().isSetupCompleted();
        if (isSetupFinished) {
            dashBoardFragment = (DashBoardFragment) getSupportFragmentManager()
                    .findFragmentByTag("DashBoardFragment");
            purchaseHelper = new ActivityNavigator(this);
            showDialogIfNeeded();
            
            overridePendingTransition(0, 0);
        }
    }
    
    private void showDialogIfNeeded() {
        DialogController controller = new DialogController(this);
        // The controller decides whether its dialog is due; if it is not, nothing is shown.
        if (controller.shouldShow()) {
            controller.createDialog().show();
        }
    }
    
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_geocoord_dashboard;
    }
    
    @Override
    protected boolean shouldFadeInContent() {
        return false;
    }
    
    @Override
    protected int getNavChildId() {
        return -1;
    }
    
    @Override
    protected int checkAppState() {
        return 300;
    }
    
    @Override
    public void openPointTransform() {
        Intent intent = new Intent(this, PointTransformActivity.class);
        startActivity(intent);
    }
    
    @Override
    public void openGpsTransform() {
        Intent intent = new Intent(this, PointTransformActivity.class);
        intent.putExtra("gpsReadingOn", true);
        startActivity(intent);
    }
    
    @Override
    public void initLibraryOptions() {
        Intent intent = new Intent(this, BatchTransformActivity.class);
        startActivity(intent);
    }
    
    @Override
    public void openUpgrade() {
        // The purchase navigator starts only when promptUpgradeIfDemo returns false.
        if (!MarketUtils.promptUpgradeIfDemo(this)) {
            Navigators navigators = new Navigators(purchaseHelper);
            navigators.intent().start();
        }
    }
    
    @Override
    public void openSrsList() {
        Intent intent = new Intent(this, SrsListActivity.class);
        startActivity(intent);
    }
    
    @Override
    public void openDatumList() {
        Intent intent = new Intent(this, DatumListActivity.class);
        startActivity(intent);
    }
    
    @Override
    public void openEllipsoidList() {
        Intent intent = new Intent(this, EllipsoidListActivity.class);
        startActivity(intent);
    }
    
    @Override
    public void openProjectionList() {
        Intent intent = new Intent(this, ProjectionListActivity.class);
        startActivity(intent);
    }
    
    @Override
    public void openNadGridList() {
        Intent intent = new Intent(this, GridListActivity.class);
        // Selects the NAD grid list; openGeoidGridList uses the same activity with "geoidgrid".
        intent.putExtra("requestGridType", "nadgrid");
        startActivity(intent);
    }
    
    @Override
    public void openGeoidGridList() {
        Intent intent = new Intent(this, GridListActivity.class);
        intent.putExtra("requestGridType", "geoidgrid");
        startActivity(intent);
    }
    
}
