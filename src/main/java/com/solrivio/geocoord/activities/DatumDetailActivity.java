/*
 * Single-pane host for DatumDetailsFragment whose action bar shows an up arrow that behaves like
 * the back button.
 */
package com.solrivio.geocoord.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.solrivio.geocoord.fragments.DatumDetailsFragment;
import com.solrivio.geoworld.activities.SinglePaneActivity;

public class DatumDetailActivity extends SinglePaneActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
    
    @Override
    protected Fragment createFragment() {
        return new DatumDetailsFragment();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is treated as back, so it returns to the previous screen; every other item
        // goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    
}
