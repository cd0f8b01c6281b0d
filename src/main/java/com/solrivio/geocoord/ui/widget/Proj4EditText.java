/*
 * A multi-token autocomplete field whose four constructors all install a SpaceTokenizer, so
 * suggestions apply to the space-separated token at the cursor. With enoughToFilter always
 * returning true, filtering runs for any token length, even an empty one, instead of waiting for
 * the usual character threshold.
 */
package com.solrivio.geocoord.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

/**
 * Editor for proj4 definitions, completing space separated tokens.
 */
public class Proj4EditText extends MultiAutoCompleteTextView {
    public Proj4EditText(Context context) {
        super(context);
        initTokenizer();
    }

    public Proj4EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTokenizer();
    }

    public Proj4EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTokenizer();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Proj4EditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTokenizer();
    }

    private void initTokenizer() {
        setTokenizer(new SpaceTokenizer());
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }
}
