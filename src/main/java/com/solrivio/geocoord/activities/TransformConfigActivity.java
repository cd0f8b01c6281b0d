/*
 * Activity on BaseNavActivity that shows the transform configuration layout. It only fills in the
 * base class hooks: layout id, app-state value and nav child id. createIntent builds a plain
 * explicit intent with no extras.
 */
package com.solrivio.geocoord.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.fragments.FragmentMarker;
import com.solrivio.geoworld.activities.BaseNavActivity;

public class TransformConfigActivity extends BaseNavActivity implements FragmentMarker {


    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, TransformConfigActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate adds nothing beyond the base class setup.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_transform_config;
    }

    @Override
    protected int checkAppState() {
        return 300;
    }

    @Override
    protected int getNavChildId() {
        return -1;
    }
}
