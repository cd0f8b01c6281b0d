/*
 * Adapts a Context to DimensionConverter, passing each value with that context to
 * DisplayUtils.getColumnCount and returning its result.
 */
package com.solrivio.geoworld.ui.widget;

import android.content.Context;

import com.solrivio.geoworld.util.DisplayUtils;

public class ContextDimensionConverter implements DimensionConverter {

    private final Context context;

    public ContextDimensionConverter(Context context) {
        this.context = context;
    }

    @Override
    public int convert(int value) {
        return DisplayUtils.getColumnCount(context, value);
    }
}
