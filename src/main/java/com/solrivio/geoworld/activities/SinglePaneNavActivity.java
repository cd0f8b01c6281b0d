/*
 * Same single-fragment flow as the plain single-pane base, but inside the navigation drawer
 * layout, and only once setup has been completed. Before that, no title is set and no fragment is
 * added. The subclass supplies the fragment through initLibraryOptions.
 */
package com.solrivio.geoworld.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;

public abstract class SinglePaneNavActivity extends BaseNavActivity {

    private Fragment fragment;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_singlepane_navdrawer;
    }

    protected abstract Fragment initLibraryOptions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GeoWorldApp app = GeoWorldApp.getInstance();

        // When setup is not completed the content area stays empty: this method neither creates
        // nor looks up a fragment.
        if (app.isSetupCompleted()) {

            if (getIntent().hasExtra(Intent.EXTRA_TITLE)) {
                setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
            }

            CharSequence title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
            setTitle(title != null ? title : getTitle());

            if (savedInstanceState == null) {
                fragment = initLibraryOptions();

                fragment.setArguments(bundleFromIntent(getIntent()));

                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.main_content, fragment, "single_pane")
                        .commit();
            } else {
                // Reuses the restored fragment under the same tag; a new one is made only on first
                // creation.
                fragment = getSupportFragmentManager().findFragmentByTag("single_pane");
            }
        }
    }
}
