package com.solrivio.geocoord.binding;

import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;

import com.solrivio.geocoord.viewmodel.CoordinateEditViewModel;

/**
 * Writes the altitude editor's text into viewModel.thirdValue on each edit. It does nothing
 * while no view model is set or that field is null.
 */
class ThirdTextInverseListener implements InverseBindingListener {

    final PointViewBinding binding;

    ThirdTextInverseListener(PointViewBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        String text = TextViewBindingAdapter.getTextString(this.binding.altitudeEdit);
        CoordinateEditViewModel variable = this.binding.viewModel;
        boolean invert = variable != null;

        if (invert) {
            ObservableField<String> value = variable.thirdValue;
            invert = value != null;
            if (invert) {
                value.set(text);
            }
        }
    }
}
