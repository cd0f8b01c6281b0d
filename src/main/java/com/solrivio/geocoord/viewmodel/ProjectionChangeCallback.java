/*
 * Copies the observed field's value into the source panel's coordinate reference system whenever
 * that field changes.
 */
package com.solrivio.geocoord.viewmodel;

import android.databinding.Observable;
import android.databinding.ObservableField;

import org.osgeo.proj4j.CoordinateReferenceSystem;

class ProjectionChangeCallback extends Observable.OnPropertyChangedCallback {

    final TransformViewModel viewModel;
    final ObservableField observedField;

    ProjectionChangeCallback (TransformViewModel viewModel, ObservableField observedField) {
        this.viewModel = viewModel;
        this.observedField = observedField;
    }

    @Override
    public void onPropertyChanged (Observable sender, int propertyId) {
        // Because the field is raw, this cast is checked only at runtime: a value that is not a
        // CRS throws ClassCastException, and null is passed on.
        viewModel.sourcePanel.setCrs((CoordinateReferenceSystem) observedField.get());
    }
}
