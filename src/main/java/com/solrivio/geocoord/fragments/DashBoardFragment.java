/*
 * Shows the dashboard grid and turns each tile click, delivered by the generated view binder, into
 * one call on the host activity's DashBoardCallbacks. The host is captured in onAttach, so clicks
 * rely on the fragment being attached to an activity that implements that interface.
 */
package com.solrivio.geocoord.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrivio.geocoord.R;

import butterknife.ButterKnife;

/**
 * The GeoCoord dashboard: one tile a screen, each handed on to the host's DashBoardCallbacks.
 */
public class DashBoardFragment extends Fragment {

    private DashBoardCallbacks callbacks;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting activity does not implement
        // DashBoardCallbacks, so the failure shows at attach rather than at the first click.
        callbacks = (DashBoardCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Runs DashBoardFragment$$ViewBinder against the inflated view, which installs the tile
        // listeners.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the bind in onCreateView, so each recreated view is bound afresh.
        ButterKnife.unbind(this);
    }

    void onPointTransformClicked() {
        callbacks.openPointTransform();
    }

    void onGpsTransformClicked() {
        callbacks.openGpsTransform();
    }

    void onFileTransformClicked() {
        callbacks.initLibraryOptions();
    }

    void onMapClicked() {
        callbacks.openUpgrade();
    }

    void onSrsClicked() {
        callbacks.openSrsList();
    }

    void onDatumsClicked() {
        callbacks.openDatumList();
    }

    void onEllipsoidsClicked() {
        callbacks.openEllipsoidList();
    }

    void onProjectionsClicked() {
        callbacks.openProjectionList();
    }

    void onDatumGridsClicked() {
        callbacks.openNadGridList();
    }

    void onGeoidGridsClicked() {
        callbacks.openGeoidGridList();
    }
}
