/*
 * When the check state changes, calls the fragment's onLocationResult with the state read from its
 * gpsSwitch rather than from the checked argument.
 */
package com.solrivio.geocoord.fragments;

import android.widget.CompoundButton;

class TransformCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final TransformFragmentMVVM fragment;

	TransformCheckedListener(TransformFragmentMVVM fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		fragment.onLocationResult(fragment.gpsSwitch.isChecked());
	}
}
