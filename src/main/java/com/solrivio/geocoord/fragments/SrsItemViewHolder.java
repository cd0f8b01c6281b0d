package com.solrivio.geocoord.fragments;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Filled in newView. Views missing from the chosen layout stay null.
 */
class SrsItemViewHolder {
	TextView codeView;
	TextView nameView;
	TextView projView;
	RadioButton radio;
	ImageView lockIcon;
	TextView proLabel;
}
