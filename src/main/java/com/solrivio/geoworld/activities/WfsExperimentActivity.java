/*
 * Hosts the activity_wfs layout inside the navigation base and picks up its fragment by tag after
 * creation. The navigation child id and base layout come unchanged from the base class, while the
 * app-state check always returns 500.
 */
package com.solrivio.geoworld.activities;

import android.os.Bundle;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.fragments.WfsExperimentFragment;

public class WfsExperimentActivity extends BaseNavActivity {

    private WfsExperimentFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Yields null unless a fragment is already registered under "GeoMapFragment" once
        // super.onCreate has run.
        mapFragment = (WfsExperimentFragment) getSupportFragmentManager().findFragmentByTag("GeoMapFragment");
    }

    @Override
    protected int getNavChildId() {
        return super.getNavChildId();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_wfs;
    }

    @Override
    protected int checkAppState() {
        return 500;
    }

    @Override
    protected int getBaseLayoutId() {
        return super.getBaseLayoutId();
    }
}
