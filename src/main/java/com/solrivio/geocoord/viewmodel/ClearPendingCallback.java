/*
 * Clears the view model's result on any observed property change, but only while the source
 * panel's first field is enabled; otherwise the result stays.
 */
package com.solrivio.geocoord.viewmodel;

import android.databinding.Observable;

class ClearPendingCallback extends Observable.OnPropertyChangedCallback {
    final TransformViewModel viewModel;

    ClearPendingCallback (TransformViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onPropertyChanged (Observable sender, int propertyId) {
        if (viewModel.sourcePanel.firstFieldEnabled.get()) {
            viewModel.result.set(null);
        }
    }
}
