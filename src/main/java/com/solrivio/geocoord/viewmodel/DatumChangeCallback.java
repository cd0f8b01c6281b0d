/*
 * Copies the observed field's value into the target panel's coordinate reference system whenever
 * that field changes.
 */
package com.solrivio.geocoord.viewmodel;

import android.databinding.Observable;
import android.databinding.ObservableField;

import org.osgeo.proj4j.CoordinateReferenceSystem;

class DatumChangeCallback extends Observable.OnPropertyChangedCallback {

    final TransformViewModel viewModel;
    final ObservableField observedField;

    DatumChangeCallback (TransformViewModel viewModel, ObservableField observedField) {
        this.viewModel = viewModel;
        this.observedField = observedField;
    }

    @Override
    public void onPropertyChanged (Observable sender, int propertyId) {
        // The raw field is cast at runtime, so a non-CRS value throws ClassCastException; null
        // passes through.
        viewModel.targetPanel.setCrs((CoordinateReferenceSystem) observedField.get());
    }
}
