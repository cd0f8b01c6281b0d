/*
 * Holds the transform screen's views that both layout variants share; a variant's constructor
 * fills them once and they are final afterwards. The two bind methods return the binding of a view
 * inflated from fragment_transform2. Callers then set the view model through this base without
 * knowing which variant was bound.
 */
package com.solrivio.geocoord.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.viewmodel.TransformViewModel;
import com.solrivio.geoworld.ui.widget.CustomKeyboardView;

/**
 * Generated base binding of the transform screen layout (fragment_transform2). Its variants,
 * CoordsMainBinding and CoordsKeyboardBinding, hand the views to this constructor.
 */
public abstract class TransformFragmentBinding extends ViewDataBinding {

    public final ImageButton helpButton;
    public final ImageButton gpsButton;
    public final ImageButton saveButton;
    public final ImageButton placeholderButton;
    public final View gpsContainer;
    public final CardView keyboardContainer;
    public final CustomKeyboardView keyboardView;
    public final View snackContainer;
    public final PointViewBinding sourcePoint;
    public final PointViewBinding targetPoint;
    public final TransformConfigBinding transformConfig;

    protected TransformFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                               ImageButton helpButton, ImageButton gpsButton, ImageButton saveButton,
                               ImageButton placeholderButton, LinearLayout coordsHeader, LinearLayout coordsView,
                               View gpsContainer, CardView keyboardContainer, CustomKeyboardView keyboardView,
                               View snackContainer, PointViewBinding sourcePoint, PointViewBinding targetPoint,
                               TransformConfigBinding transformConfig) {
        // localFieldCount is the number of observable slots the variant watches.
        super(bindingComponent, root, localFieldCount);
        this.helpButton = helpButton;
        this.gpsButton = gpsButton;
        this.saveButton = saveButton;
        this.placeholderButton = placeholderButton;
        this.gpsContainer = gpsContainer;
        this.keyboardContainer = keyboardContainer;
        this.keyboardView = keyboardView;
        this.snackContainer = snackContainer;
        this.sourcePoint = sourcePoint;
        this.targetPoint = targetPoint;
        this.transformConfig = transformConfig;
    }

    /**
     * Left to each variant, which decides how the view model reaches its views and nested
     * bindings.
     */
    public abstract void setViewModel(TransformViewModel viewModel);

    public static TransformFragmentBinding bind(View view) {
        // Uses DataBindingUtil's default component for any binding adapters that need one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TransformFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // The layout id picks the generated variant. The result is typed as this base, so the
        // caller need not know which variant bound the view.
        return (TransformFragmentBinding) bind(bindingComponent, view, R.layout.fragment_transform2);
    }
}
