package com.solrivio.geocoord.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.solrivio.geocoord.fragments.EllipsoidDetailsFragment;
import com.solrivio.geoworld.activities.SinglePaneActivity;

/**
 * Shows single Ellipsoid details.
 *
 */
public class EllipsoidDetailActivity extends SinglePaneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Configure the action bar's home/up display
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * A menu item was selected.
     *
     * @param item The menu item that was selected.
     *
     * @return false to allow normal menu processing to proceed, true to consume it here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // Up behaves like Back, returning to whichever screen started this one instead of a
            // fixed parent. All other items go to the default handling.
            case android.R.id.home:
                // Navigate back
                onBackPressed();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected Fragment createFragment() {
        return new EllipsoidDetailsFragment();
    }
}
