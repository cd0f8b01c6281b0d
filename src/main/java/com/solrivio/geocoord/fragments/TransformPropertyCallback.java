package com.solrivio.geocoord.fragments;

import android.databinding.Observable;
import android.view.View;

class TransformPropertyCallback extends Observable.OnPropertyChangedCallback {
	final TransformFragmentMVVM fragment;

	TransformPropertyCallback(TransformFragmentMVVM fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPropertyChanged(Observable sender, int propertyId) {
		// While the SRS pair is expanded, any property change clears the current focus. When
		// collapsed it does nothing.
		if (fragment.viewModel.getSrsPair().expanded.get()) {
			View focus = fragment.getActivity().getCurrentFocus();
			if (focus != null) focus.clearFocus();
		}
	}
}
