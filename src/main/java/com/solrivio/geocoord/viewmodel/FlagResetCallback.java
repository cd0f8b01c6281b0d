/*
 * Marks the settings as not applied whenever an observed property changes, regardless of which
 * property changed or its new value.
 */
package com.solrivio.geocoord.viewmodel;

import android.databinding.Observable;

class FlagResetCallback extends Observable.OnPropertyChangedCallback {
    final TransformViewModel viewModel;

    FlagResetCallback (TransformViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onPropertyChanged (Observable sender, int propertyId) {
        viewModel.settings.applied.set(false);
    }
}
