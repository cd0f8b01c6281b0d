package com.solrivio.geocoord.binding;

import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;

import com.solrivio.geocoord.viewmodel.CoordinateEditViewModel;

/**
 * Writes the longitude editor's text into viewModel.firstValue on each edit. It does nothing
 * while no view model is set or that field is null.
 */
class SecondTextInverseListener implements InverseBindingListener {

    final PointViewBinding binding;

    SecondTextInverseListener(PointViewBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        String text = TextViewBindingAdapter.getTextString(this.binding.longitudeEdit);
        CoordinateEditViewModel variable = this.binding.viewModel;
        boolean invert = variable != null;

        if (invert) {
            ObservableField<String> value = variable.firstValue;
            invert = value != null;
            if (invert) {
                value.set(text);
            }
        }
    }
}
