package com.solrivio.geocoord.fragments;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrivio.geocoord.ui.widget.Proj4EditText;
import com.solrivio.geoworld.ui.widget.ListLayout;
import com.joanzapata.iconify.widget.IconButton;

/**
 * Holds references to the transform screen's views. Source and target fields mirror each other,
 * while horizUnitsSpinner and proj4Edit have no per-side counterpart.
 */
class TransformViewHolder {
	Button applyButton;
	TextView sourceLabel;
	TextView targetLabel;
	Button sourceSrsButton;
	Button sourceDatumButton;
	Button targetSrsButton;
	Button targetDatumButton;
	TextView sourceCodeView;
	TextView sourceProjView;
	TextView sourceAxisView;
	TextView targetCodeView;
	TextView targetProjView;
	TextView targetAxisView;
	ImageButton sourceEditButton;
	ListLayout sourceNadgridBox;
	IconButton sourceAddGridButton;
	TextView sourceProj4Label;
	ImageButton targetEditButton;
	ListLayout targetNadgridBox;
	IconButton targetAddGridButton;
	Spinner sourceAxisSpinner;
	Spinner targetAxisSpinner;
	Spinner horizUnitsSpinner;
	Proj4EditText proj4Edit;
}
