/*
 * Map screen for adding WFS layers. The bottom FAB opens a dialog holding a WFSDescriptionView,
 * whose done and cancel buttons are handled by WfsLayerNameCallback and WfsDismissCallback. Once a
 * layer is imported as a table, onLayerImported registers it with the presenter and attaches again
 * to redraw. isNewLayer treats a layer as new when no table of that name exists in the writable
 * database.
 */
package com.solrivio.geoworld.fragments;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.util.DbUtils;
import com.solrivio.geoworld.views.WFSDescriptionView;

public class WfsExperimentFragment extends GeoMapFragment {
    final WfsExperimentFragment layerImportListener = this;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Uses its own layout, and the parent's onCreateView is not called.
        View view = inflater.inflate(R.layout.fragment_wfs, container, false);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @OnClick(R.id.btn_fab_bottom)
    void onClick(FloatingActionButton fab) {
        showAddLayerDialog();
    }

    private void showAddLayerDialog() {
        WFSDescriptionView view = (WFSDescriptionView) getActivity().getLayoutInflater().inflate(R.layout.view_add_wfs_layer, null, false);
        new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .title("Add WFS Layer")
                .customView(view, true)
                .cancelable(false).autoDismiss(false)
                .positiveText(R.string.done)
                .negativeText(android.R.string.cancel)
                .onPositive(new WfsLayerNameCallback(this, view))
                .onNegative(new WfsDismissCallback(this))
                .build().show();
    }

    boolean isNewLayer(String dataSourceName) {
        return !DbUtils.tableExists(GeoWorldApp.getWritableDb(), dataSourceName);
    }

    /**
     * The imported table joins the stored layer tables, and the map is loaded again with them.
     */
    public void onLayerImported(String layerName) {
        presenter.addLayerTable(layerName);
        // Clearing the map and markers first means attach redraws from an empty map, with the new
        // table included.
        map.clear();
        clearMarkers();
        presenter.attach(this);
    }
}
