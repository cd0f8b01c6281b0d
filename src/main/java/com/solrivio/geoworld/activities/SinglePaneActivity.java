/*
 * Base for activities that show one fragment full screen. The subclass supplies the fragment, its
 * arguments are built from the start intent, and after recreation it is found again by tag. The
 * title comes from the intent's EXTRA_TITLE when one is present.
 */
package com.solrivio.geoworld.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solrivio.geocoord.R;

/**
 * Hosts one fragment, tagged "single_pane", chosen by createFragment on first creation.
 */
public abstract class SinglePaneActivity extends BaseActivity {

    private Fragment fragment;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_singlepane;
    }

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra(Intent.EXTRA_TITLE)) {
            setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        }

        // A missing extra yields null, in which case the current title is simply set again.
        CharSequence title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        setTitle(title != null ? title : getTitle());

        if (savedInstanceState == null) {
            // createFragment must not return null; the fragment's arguments are copied from the
            // start intent.
            fragment = createFragment();

            fragment.setArguments(bundleFromIntent(getIntent()));

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main_content, fragment, "single_pane")
                    .commit();
        } else {
            // After recreation the fragment manager has already restored the fragment, so it is
            // fetched by tag rather than created a second time.
            fragment = getSupportFragmentManager().findFragmentByTag("single_pane");
        }
    }
}
