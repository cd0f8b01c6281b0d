/*
 * Builds an editable form of projection parameters and inserts it at the top of a given pane,
 * replacing any form it built there before. Parameters found in ProjParam.DEFAULT_PARAMS go into a
 * common section and the rest into a specific section; the two sit side by side on screens at
 * least 500 dp wide and stack otherwise. Every row is made by createParamRowWithValue, which
 * registers its input view, an EditText or, for boolean parameters, a CheckBox, in one
 * insertion-ordered map that buildParamPane returns so callers can read the entered values.
 * Margins are always set after a view is added, since setMarginsDp only acts on existing margin
 * layout params.
 */
package com.solrivio.geocoord.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.data.ParamType;
import com.solrivio.geocoord.data.ProjParam;
import com.solrivio.geocoord.data.ProjectionInfo;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class ParamPaneBuilder {
    private final Context context;
    private final int padding;
    private final DisplayMetrics displayMetrics;

    public ParamPaneBuilder(Context context) {
        this.context = context;
        displayMetrics = this.context.getResources().getDisplayMetrics();
        // Four dp in pixels, rounded to nearest by adding 0.5 before truncating, e.g. density
        // 2.625 gives 11 px; used as the inner padding of each section.
        padding = (int) (this.context.getResources().getDisplayMetrics().density * 4f + 0.5f);
    }

    public Map<ProjParam, View> buildParamPane(ViewGroup pane,
                                               ProjectionInfo projectionInfo,
                                               Collection<? extends ProjParam> paramSet) {
        final LinearLayout topLay = new LinearLayout(context);
        // The tag lets the next call find and remove this layout from the pane.
        topLay.setTag("pane");
        // Width is compared in dp: 1080 px at density 2.625 is about 411 dp and stacks vertically,
        // while 1200 px at density 2.0 is 600 dp and goes side by side.
        final int orientation = displayMetrics.widthPixels / displayMetrics.density >= 500f ? LinearLayout.HORIZONTAL
                : LinearLayout.VERTICAL;
        topLay.setOrientation(orientation);
        final Collection<ProjParam> commonParams = new LinkedHashSet<ProjParam>(),
                rareParams;
        // Common parameters keep paramSet's order and the specific set is everything left, so the
        // two are disjoint and no parameter reaches createParamRowWithValue twice, which it would
        // reject.
        for (ProjParam p : paramSet)
            if (ProjParam.DEFAULT_PARAMS.contains(p))
                commonParams.add(p);
        rareParams = new LinkedHashSet<ProjParam>(paramSet);
        rareParams.removeAll(commonParams);
        // One map collects input views from both sections, common ones first, so iteration follows
        // the on-screen order.
        final Map<ProjParam, View> entries = new LinkedHashMap<ProjParam, View>();
        final LinearLayout commonLay = buildCommonSection(projectionInfo, commonParams, entries);
        final LinearLayout specificLay = buildSpecificSection(projectionInfo, rareParams, entries);
        final LinearLayout.LayoutParams gp1, gp2;
        // Stacked sections each take the full width; side by side each gets weight 1.
        if (orientation == LinearLayout.VERTICAL) {
            gp1 = createParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            gp2 = createParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            gp1 = createWeightedParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            gp2 = createWeightedParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        topLay.addView(commonLay, gp1);
        topLay.addView(specificLay, gp2);
        int pad = orientation == LinearLayout.HORIZONTAL ? 1 : 0;
        // R.dimen.padding is read in pixels and converted back to dp because setMarginsDp expects
        // dp.
        int padLarge = Math.round(context.getResources().getDimension(R.dimen.padding) / displayMetrics.density);
        // The gap goes on the common section's right edge when side by side and on its bottom edge
        // when stacked, e.g. horizontal orientation gives right = padLarge and bottom = 0.
        setMarginsDp(commonLay, 0, 0, pad != 0 ? padLarge : 0, pad == 0 ? padLarge : 0);
        // Remove previous
        final View p = pane.findViewWithTag("pane");
        if (p != null)
            pane.removeView(p);
        // Index 0 places the form above any other children the pane already has.
        pane.addView(topLay, 0);
        return entries;
    }

    private LinearLayout buildSpecificSection(ProjectionInfo projectionInfo, Collection<? extends ProjParam> paramSet, Map<ProjParam, View> entries) {
        LinearLayout specificLay = createSection(context.getString(R.string.specific_params));
        // An empty specific set shows a placeholder text instead of rows and adds nothing to
        // entries.
        if (paramSet.isEmpty()) {
            // Put N/A dummy
            final TextView dummy = new TextView(context);
            dummy.setText(R.string.none);
            dummy.setTextColor(context.getResources().getColor(android.R.color.white));
            dummy.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            dummy.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            specificLay.addView(dummy);
            setMarginsDp(dummy, 4, 8, 0, 0);
        } else
            for (ProjParam p : paramSet) {
                final LinearLayout paramLay = createParamRow(p, entries);
                specificLay.addView(paramLay);
                setMarginsDp(paramLay, 4, 8, 0, 0);
            }
        return specificLay;
    }

    private LinearLayout buildCommonSection(ProjectionInfo projectionInfo, Collection<? extends ProjParam> paramSet, Map<ProjParam, View> entries) {
        final LinearLayout commonLay = createSection(context.getString(R.string.common_params));
        // Compared case-insensitively against these four names; for them the whole common section
        // is hidden.
        final boolean isGeotools = "latlon".equalsIgnoreCase(projectionInfo.name) || "latlong".equalsIgnoreCase(projectionInfo.name) ||
                "lonlat".equalsIgnoreCase(projectionInfo.name) || "longlat".equalsIgnoreCase(projectionInfo.name);

        if (isGeotools) {
            commonLay.setVisibility(View.GONE); // Not for latlon
        }
        // Rows are still built and registered when the section is hidden, so entries holds them
        // for every projection.
        for (ProjParam p : paramSet) {
            final LinearLayout paramLay = createParamRow(p, entries);
            commonLay.addView(paramLay);
            setMarginsDp(paramLay, 4, 8, 0, 0);
            // Required common parameters are shown but locked: the input is disabled, unfocusable
            // and unclickable, and an EditText also takes no keyboard input and is greyed.
            if (p.isRequired()) {
                // This finds the view that createParamRow just registered, which is a CheckBox for
                // boolean parameters; only an EditText gets the extra changes.
                final View w = entries.get(p);
                w.setEnabled(false);
                w.setFocusable(false);
                w.setClickable(false);
                if (w instanceof EditText) {
                    final EditText et = (EditText) w;
                    et.setInputType(InputType.TYPE_NULL);
                    et.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                }
            }
        }
        return commonLay;
    }

    /**
     * A vertical, padded block with a rounded background; the title label is added only for a
     * non-empty title.
     */
    private LinearLayout createSection(String title) {
        final LinearLayout p = new LinearLayout(context);
        p.setOrientation(LinearLayout.VERTICAL);
        p.setPadding(padding, padding, padding, padding);
        p.setBackgroundResource(R.drawable.block_rounded);
        if (!TextUtils.isEmpty(title)) {
            final TextView l = createLabel(title);
            if (l != null) {
                p.addView(l);
                setMarginsDp(l, 4, 0, 0, 0);
            }
        }
        return p;
    }

    private LinearLayout createParamRow(ProjParam p, Map<ProjParam, View> entries) {
        return createParamRowWithValue(p, null, entries);
    }

    private LinearLayout createParamRowWithValue(ProjParam param, String value,
                                                 Map<ProjParam, View> entries) {
        // Adding the same parameter twice throws IllegalArgumentException, keeping one view per
        // key in entries.
        if (entries.containsKey(param))
            throw new IllegalArgumentException("Parameter +" + param.getName() + " already added");
        final LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        final TextView title = createTitleView(param);
        // createTitleView returns null when the parameter has no name resource, and the row then
        // has no title line.
        if (title != null) {
            ll.addView(title);
            setMarginsDp(title, 4, 0, 0, 0);
        }
        // Non-boolean parameters get a "+name =" label followed by a text editor that starts empty
        // and takes the remaining width through weight 1.
        if (!ParamType.BOOLEAN.equals(param.getType())) {
            final LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            final TextView label = createParamLabel(param);
            row.addView(label);
            setMarginsDp(label, 4, 0, 0, 0);
            EditText edit = createParamEditor(param, "");
            if (edit != null) {
                row.addView(edit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                // Only x_0 and y_0 get a trailing metre label.
                if ("x_0".equals(param.getName()) || "y_0".equals(param.getName())) {
                    TextView unitLabel = new TextView(context);
                    unitLabel.setText(R.string.unit_m);
                    unitLabel.setEllipsize(TextUtils.TruncateAt.END);
                    unitLabel.setMaxLines(1);
                    unitLabel.setGravity(Gravity.CENTER_VERTICAL);
                    unitLabel.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                    row.addView(unitLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            ll.addView(row);
            setMarginsDp(row, 4, 0, 0, 0);
            entries.put(param, edit);
        } else {
            // Boolean parameters become a checkbox, checked only when value is "true" in any
            // letter case; null, as passed by createParamRow, leaves it unchecked.
            value = value == null ? "false" : value;
            CheckBox v = createParamCheckBox(param, "true".equalsIgnoreCase(value));
            ll.addView(v);
            setMarginsDp(v, 4, 0, 0, 0);
            entries.put(param, v);
        }
        return ll;
    }

    private TextView createLabel(String text) {
        final TextView w = new TextView(context);
        w.setText(text);
        w.setEllipsize(TextUtils.TruncateAt.END);
        w.setMaxLines(1);
        w.setAllCaps(true);
        w.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        w.setTextColor(context.getResources().getColor(R.color.label_dark));
        return w;
    }

    private TextView createTitleView(ProjParam param) {
        TextView title = null;
        // Both 0 and -1 count as no resource id, so no title view is made.
        if (param.getNameResId() != 0 && param.getNameResId() != -1) {
            title = new TextView(context);
            title.setText(param.getNameResId());
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setMaxLines(1);
            title.setAllCaps(true);
            title.setTextColor(context.getResources().getColor(R.color.label_dark));
            title.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        }
        return title;
    }

    private TextView createParamLabel(ProjParam p) {
        final TextView label = new TextView(context);
        label.setText("+" + p.getName() + " =");
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setMaxLines(1);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        return label;
    }

    private EditText createParamEditor(ProjParam param, String currentValue) {
        final EditText w = new AppCompatEditText(context);
        w.setText(currentValue);
        w.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        // The parameter is stored as the view's tag and its name as content description, so the
        // view can be matched back to its parameter.
        w.setTag(param);
        w.setContentDescription(param.getName());
        return w;
    }

    private CheckBox createParamCheckBox(ProjParam param, boolean checked) {
        final CheckBox w = new AppCompatCheckBox(context);
        w.setText("+" + param.getName());
        w.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        w.setTag(param);
        w.setContentDescription(param.getName());
        w.setChecked(checked);
        return w;
    }

    public void setMarginsDp(View v, int left, int top, int right, int bottom) {
        // Acts only when the view already has margin layout params, such as those a LinearLayout
        // assigns when the view is added; otherwise the call does nothing.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(dpToPx(left), dpToPx(top), dpToPx(right), dpToPx(bottom));
            v.requestLayout();
        }
    }

    private int dpToPx(int dp) {
        // Rounds up, e.g. 4 dp at density 2.625 is 10.5 and becomes 11 px, so a nonzero margin
        // never shrinks to zero pixels.
        return (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }

    private LinearLayout.LayoutParams createWeightedParams(int width, int height, int weight) {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
    }

    private LinearLayout.LayoutParams createParams(int width, int height) {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
