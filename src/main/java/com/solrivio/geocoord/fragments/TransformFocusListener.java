/*
 * Shows the fragment callback's upgrade prompt each time a view gains focus while CommercialGate
 * reports no full access. Losing focus does nothing.
 */
package com.solrivio.geocoord.fragments;

import android.view.View;

import com.solrivio.geoworld.commercial.CommercialGate;

class TransformFocusListener implements View.OnFocusChangeListener {
	final TransformFragmentMVVM fragment;

	TransformFocusListener(TransformFragmentMVVM fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus && !CommercialGate.hasFullAccess()) fragment.callback.showUpgradePrompt();
	}
}
