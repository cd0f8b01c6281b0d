/*
 * Builds tinted drawables for widgets that implement IndeterminateCheckable. tintDrawable checks
 * the view's type, loads the drawable resource, wraps it with DrawableCompat and applies a
 * ColorStateList built from the current theme. That list maps the disabled, indeterminate, checked
 * and default states to colorControlNormal or colorControlActivated, with the disabled color faded
 * by the theme's disabledAlpha. The methods keep no state, and STATE_ARRAY and the color array
 * built to match it must stay in the same row order.
 */
package com.solrivio.widget.indeterm;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;

import com.solrivio.geocoord.R;

class IndeterminateTintHelper {
    /**
     * Scales only the alpha channel and rounds it, leaving red, green and blue unchanged. For
     * example, 0xFF336699 with alphaMod 0.25 gives alpha round(255 * 0.25) = 64, so the result is
     * 0x40336699.
     */
    public static int applyAlpha(int color, float alphaMod) {
        int alpha = Math.round(Color.alpha(color) * alphaMod);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Loads the given drawable and tints it with the theme's control colors.
     */
    public static Drawable tintDrawable(View userWidget, int buttonDrawableRes) {
        // Fails fast with IllegalArgumentException before any resource is loaded.
        if (!(userWidget instanceof IndeterminateCheckable))
            throw new IllegalArgumentException("view must implement IndeterminateCheckable");

        ColorStateList colors = createColorStateList(userWidget.getContext());
        // Wrapping yields a drawable that accepts setTintList through DrawableCompat on older
        // platform versions as well.
        Drawable buttonDrawable = DrawableCompat.wrap(
                ContextCompat.getDrawable(userWidget.getContext(), buttonDrawableRes));
        DrawableCompat.setTintList(buttonDrawable, colors);
        return buttonDrawable;
    }

    /**
     * ColorStateList uses the first row whose states match, so order matters. A disabled, checked
     * box matches the disabled row before the checked row. WILD_CARD matches anything and must
     * stay last.
     */
    private static final int[][] STATE_ARRAY = {
            { -android.R.attr.state_enabled },  // disabled
            { R.attr.state_indeterminate },      // indeterminate
            { android.R.attr.state_checked },    // checked
            StateSet.WILD_CARD                   // everything else
    };

    private static ColorStateList createColorStateList(Context context) {
        final int colorControlNormal =
                getThemeColor(context, R.attr.colorControlNormal, Color.DKGRAY);
        final int colorControlActivated =
                getThemeColor(context, R.attr.colorControlActivated, Color.CYAN);

        // Holds one color per row of STATE_ARRAY, filled in the same order by the ii counter
        // below.
        final int[] COLOR_ARRAY = new int[STATE_ARRAY.length];

        // Falls back to 0.25 when the theme does not resolve disabledAlpha.
        float disablad = getThemeFloat(context, android.R.attr.disabledAlpha, 0.25f);

        int ii = 0;
        COLOR_ARRAY[ii++] = IndeterminateTintHelper.applyAlpha(colorControlNormal, disablad);
        COLOR_ARRAY[ii++] = colorControlNormal;
        COLOR_ARRAY[ii++] = colorControlActivated;
        // The default row reuses colorControlNormal, so an enabled, unchecked control gets the
        // same color as the indeterminate state.
        COLOR_ARRAY[ii++] = colorControlNormal;

        return new ColorStateList(STATE_ARRAY, COLOR_ARRAY);
    }

    private static int getThemeColor(Context context, int attr, int defValue) {
        // Reads a single attribute, and getColor returns defValue when the theme leaves it unset.
        // The finally block recycles the TypedArray even if getColor throws.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] { attr });
        try {
            return ta.getColor(0, defValue);
        } finally {
            ta.recycle();
        }
    }

    private static float getThemeFloat(Context context, int attr, float defValue) {
        TypedValue value = new TypedValue();
        // Passing true follows references to their final value. When the attribute resolves, its
        // data is read as a float; otherwise defValue is returned.
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value.getFloat();
        }
        return defValue;
    }
}
