/*
 * Map fragment whose presenter is built from the app's shared data store and a transformation id
 * taken from the launching activity's intent.
 */
package com.solrivio.geocoord.fragments;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.fragments.GeoMapFragment;
import com.solrivio.geoworld.map.TransformationMapPresenter;

public class TransformMapFragment extends GeoMapFragment {

    @Override
    protected void initPresenter() {
        // The presenter is tied to lifecycle(); if the intent has no transformationId extra, it
        // receives -1.
        TransformationMapPresenter presenter = new TransformationMapPresenter(lifecycle(), GeoWorldApp.getInstance().getDataStore());
        // "show on map" names the transformation to show in the activity's extra.
        presenter.setTransformationId(getActivity().getIntent().getLongExtra("transformationId", -1));
        setPresenter(presenter);
    }


}
