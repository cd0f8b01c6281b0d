/*
 * Passes each text change to the bound view model's onInputChanged unchanged; bind stores the
 * target and returns null when given null, so callers can skip the callback.
 */
package com.solrivio.geocoord.binding;

import android.databinding.adapters.TextViewBindingAdapter;

import com.solrivio.geocoord.viewmodel.CoordinateEditViewModel;

public class ViewModelTextWatcher implements TextViewBindingAdapter.OnTextChanged {

    private CoordinateEditViewModel viewModel;

    public ViewModelTextWatcher bind(CoordinateEditViewModel value) {
        this.viewModel = value;
        return value == null ? null : this;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        this.viewModel.onInputChanged(text, start, before, count);
    }
}
