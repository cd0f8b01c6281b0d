/*
 * A LinearLayout subclass whose three constructors each pass their arguments to the matching
 * LinearLayout constructor and then call init, which has an empty body; onFinishInflate only
 * defers to the superclass.
 */
package com.solrivio.geoworld.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FeaturePropertiesView extends LinearLayout {
	public FeaturePropertiesView(Context context) {
		super(context);
		init();
	}

	public FeaturePropertiesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FeaturePropertiesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
}
