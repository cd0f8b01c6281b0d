/*
 * Single-pane activity that hosts a new SrsDetailFragment and makes the action bar's home button
 * act like the back button.
 */
package com.solrivio.geocoord.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.solrivio.geocoord.fragments.SrsDetailFragment;
import com.solrivio.geoworld.activities.SinglePaneActivity;

public class SrsDetailActivity extends SinglePaneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's up button; handling it as back returns to the
        // screen that launched this one.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Fragment createFragment() {
        SrsDetailFragment fragment = new SrsDetailFragment();
        return fragment;
    }
}
