/*
 * A LinearLayout form that exposes the text of three EditText fields (WFS URL, WFS name, layer
 * name) and the state of a swap-XY checkbox. ButterKnife binds these fields once the layout has
 * inflated. Callers read the values through the getters and can put an error on the layer-name
 * field. Every getter depends on onFinishInflate having run first.
 */
package com.solrivio.geoworld.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;

public class WFSDescriptionView extends LinearLayout {
	@Bind(R.id.edit_wfs_url) EditText mEditWfsUrl;
	@Bind(R.id.edit_wfs_name) EditText mEditWfsName;
	@Bind(R.id.edit_layer_name) EditText mEditLayerName;
	@Bind(R.id.check_swap_xy) CheckBox mCheckSwapXY;

	public WFSDescriptionView(Context context) {
		super(context);
	}

	public WFSDescriptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WFSDescriptionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Binding must follow super.onFinishInflate so the children inflated from XML already
		// exist. A view built in code with the plain constructors never inflates, so its bound
		// fields stay null.
		ButterKnife.bind(this);
	}

	/**
	 * Returns the text as typed, without trimming; an empty field gives an empty string.
	 */
	public String getWfsUrl()
	{
		return mEditWfsUrl.getText().toString();
	}
	public String getWfsName()
	{
		return mEditWfsName.getText().toString();
	}
	public String getLayerName()
	{
		return mEditLayerName.getText().toString();
	}
	/**
	 * The error is shown on the layer-name field; passing null clears it.
	 */
	public void setLayerNameError(String error)
	{
		mEditLayerName.setError(error);
	}

	public boolean isSwapXY()
	{
		return mCheckSwapXY.isChecked();
	}
}
