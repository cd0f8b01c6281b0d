/*
 * Click handler for a GeoMapFragment button. In back mode it runs the activity's back handling;
 * otherwise it opens the navigation drawer, which requires the host activity to be a
 * BaseNavActivity.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import com.solrivio.geoworld.activities.BaseNavActivity;

class BackOrNavClickListener implements View.OnClickListener {

    final GeoMapFragment fragment;
    final  boolean isBack;

    BackOrNavClickListener(GeoMapFragment fragment, boolean isBack) {
        this.fragment=fragment;
        this.isBack=isBack;
    }

    @Override
    public void onClick(View v) {
        if (isBack) {
            fragment.getActivity().onBackPressed();
        } else {
            ((BaseNavActivity) fragment.getActivity()).openNavDrawer();
        }
    }
}
