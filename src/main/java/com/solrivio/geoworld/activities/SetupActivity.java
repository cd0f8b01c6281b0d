/*
 * Runs the first-run flow: a terms page, then an install page, each shown as a fragment in the
 * master container with fade animations. The terms text is read from a raw resource and carried
 * across recreation in the saved state, so it is not read again. Accepting the terms stores the
 * report-sending choice from a checkbox and swaps in the install page. Starting the install marks
 * setup as completed and opens the dashboard.
 */
package com.solrivio.geoworld.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.activities.DashBoardActivity;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.fragments.InstallActionListener;
import com.solrivio.geoworld.fragments.InstallFragment;
import com.solrivio.geoworld.fragments.SetupTermsFragment;
import com.solrivio.geoworld.fragments.SetupTermsListener;
import com.solrivio.emulator.GeoUtils;

/**
 *  SetupActivity shows the terms of service and, once they are
 *  accepted, the install page.
 */
public class SetupActivity extends AppCompatActivity implements InstallActionListener, SetupTermsListener {


    private static final Exception nullException = null;
    private String termsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        toolbar.setTitle(R.string.setup_geoworld);
        setSupportActionBar(toolbar);

        // Saved state holds the text only if it was non-null when saved; otherwise the resource is
        // read again.
        if (savedInstanceState != null && savedInstanceState.containsKey("terms")) {
            termsText = savedInstanceState.getString("terms");
        } else {
            termsText = loadTerms();
        }

        // Only on first creation: after recreation the fragment manager restores the page that was
        // showing, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            showPage("Terms");
        }

    }

    private void showPage(final String pageTag) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = null;

        // Any tag other than these two throws before a transaction is begun.
        if ("Terms".equals(pageTag)) {
            fragment = SetupTermsFragment.newInstance(termsText);
        } else if ("InstallGeoWorld".equals(pageTag)) {
            fragment = new InstallFragment();
        } else
            throw new IllegalArgumentException("Unknown page tag");

        FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out);

        // The terms page is the first one, so it is added to the empty container; the install page
        // replaces it, which also removes the terms page.
        if("Terms".equals(pageTag)) {
            ft.add(R.id.fragment_container_master, fragment, pageTag);
        } else {
            ft.replace(R.id.fragment_container_master, fragment, pageTag);
        }
        ft.commit();

    }

    @Override
    public void onAcceptTerms() {
        // The checkbox is looked up across the whole activity, so the page holding it must be
        // showing when this runs; otherwise findViewById returns null.
        CheckBox cb = (CheckBox) findViewById(R.id.check_collect_data);
        GeoWorldApp.getInstance().setAllowSendReports(cb.isChecked());
        showPage("InstallGeoWorld");
    }

    @Override
    public void onStartInstall() {

        // The flag is set before leaving, and this activity is not finished, so it stays on the
        // stack below the dashboard.
        GeoWorldApp.getInstance().setSetupCompleted(true);

        Intent dbintent = new Intent(this, DashBoardActivity.class);
        startActivity(dbintent);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (termsText != null) {
            outState.putString("terms", termsText);
        }

    }

    private String loadTerms() {
        return GeoUtils.readRawResource(this, R.raw.tos);
    }
}
