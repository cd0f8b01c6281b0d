package com.solrivio.geocoord.fragments;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrivio.geocoord.ui.widget.Proj4EditText;
import com.solrivio.geoworld.ui.widget.ListLayout;
import com.joanzapata.iconify.widget.IconButton;

/**
 * Holds references to one side's views of the transform configuration: one holder for the source
 * system, one for the target.
 */
class TransformViewHolder {
	Button applyButton;
	TextView sourceLabel;
	TextView targetLabel;
	Button datumButton;
	Button projButton;
	Button projLatLonButton;
	Button projUtmButton;
	TextView lon0View;
	TextView lat0View;
	TextView falseEastingView;
	TextView falseNorthingView;
	TextView scaleFactorView;
	TextView hgridsView;
	ImageButton hgridsInfoButton;
	ListLayout hgridList;
	IconButton addNadGridButton;
	TextView vgridsView;
	ImageButton vgridsInfoButton;
	ListLayout vgridList;
	IconButton addGeoidGridButton;
	Spinner axisSpinner;
	Spinner unitsSpinner;
	Spinner vunitsSpinner;
	Proj4EditText proj4Text;
}
