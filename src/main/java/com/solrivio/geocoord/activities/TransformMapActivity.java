/*
 * Activity that shows the transform map layout. Once app setup is complete, it binds views with
 * ButterKnife and looks up TransformMapFragment by tag. Two intent factories exist: a plain one,
 * and one that carries a transformationId extra.
 */
package com.solrivio.geocoord.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.fragments.TransformMapFragment;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.BaseNavActivity;
import com.solrivio.geoworld.exceptions.NonDefinedIdException;

public class TransformMapActivity extends BaseNavActivity {

    private TransformMapFragment mapFragment;

    public static Intent createIntent(Context context) {
        return new Intent(context, TransformMapActivity.class);
    }

    public static Intent createTransformIntent(Context context, long transformationId) {

        // An id of -1 is rejected with NonDefinedIdException before any intent is built, so no
        // intent is ever created for that id.
        if (transformationId == -1) {
            throw new NonDefinedIdException("transformationId");
        }

        return new Intent(context, TransformMapActivity.class)
                .putExtra("transformationId", transformationId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Before setup completes, binding and the fragment lookup are skipped, and mapFragment
        // stays null.
        if (GeoWorldApp.getInstance().isSetupCompleted()) {
            ButterKnife.bind(this);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // findFragmentByTag returns null unless a fragment was added under the tag
            // TransformMapFragment.
            mapFragment = (TransformMapFragment)fragmentManager
                    .findFragmentByTag("TransformMapFragment");
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_transform_map;
    }

    @Override
    protected int getNavChildId() {
        return -1;
    }

    @Override
    protected int checkAppState() {
        return -1;
    }

}
