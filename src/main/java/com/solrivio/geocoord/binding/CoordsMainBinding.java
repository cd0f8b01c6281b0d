/*
 * Binds a TransformViewModel to the main coordinates layout: action buttons, a transform config
 * view, source and target point panels, map indicators and a custom keyboard widget. Change
 * notifications only mark bits in dirtyFlags. executeBindings later consumes the mask and pushes
 * new values to the views and child bindings whose bits are set. Nested observables are registered
 * in numbered slots, and onFieldChange turns a notification from a slot into its bit. When
 * gpsEnabled is true the GPS card is shown and the keyboard widget is hidden.
 */
package com.solrivio.geocoord.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.viewmodel.CoordinateEditViewModel;
import com.solrivio.geocoord.viewmodel.LocationViewModel;
import com.solrivio.geocoord.viewmodel.SrsPairViewModel;
import com.solrivio.geocoord.viewmodel.TransformViewModel;
import com.solrivio.geoworld.ui.widget.CustomKeyboardView;

/**
 * Differs from CoordsKeyboardBinding in its 16-slot layout: the root is a RelativeLayout, no
 * keyboard card is passed, and the keyboard widget itself is hidden while GPS is on.
 */
public class CoordsMainBinding extends TransformFragmentBinding {

    private final RelativeLayout rootLayout;

    private final IndicatorsViewBinding indicatorsBinding;
    /**
     * coordsHeader (container 2) hosts the transform config include and coordsBody (container 7)
     * hosts both point views; both are kept only so their tags can be cleared.
     */
    private final LinearLayout coordsHeader;
    private final LinearLayout coordsBody;
    private TransformViewModel viewModel;
    /**
     * Listeners are built on the first pass that has a model and are reused; setValue repoints
     * them.
     */
    private MainClickListenerB gpsClickListener;
    private MainClickListenerD helpClickListener;
    private MainClickListenerC placeholderClickListener;
    private MainClickListenerA saveClickListener;
    /**
     * Guarded by synchronized(this), with the same bit meanings as in CoordsKeyboardBinding; the
     * -1 start is reset by the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;
    /**
     * Container 8 hosts the indicators at slot 12, container 7 the point views at 10 and 11, and
     * container 2 the transform config at 9.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(16);
    /**
     * Slots 13 to 15 are found by id, among them the snack container handed to the superclass.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        INCLUDES.setIncludes(8, new String[]{"indicators_view"}, new int[]{12}, new int[]{R.layout.indicators_view});
        INCLUDES.setIncludes(7, new String[]{"point_view", "point_view"}, new int[]{10, 11}, new int[]{R.layout.point_view, R.layout.point_view});
        INCLUDES.setIncludes(2, new String[]{"transform_config_view"}, new int[]{9}, new int[]{R.layout.transform_config_view});
        VIEW_IDS.put(R.id.snack_container, 13);
        VIEW_IDS.put(R.id.coords_view, 14);
        VIEW_IDS.put(R.id.coords_header, 15);
    }

    /**
     * mapBindings fills all 16 slots in one walk of the inflated tree.
     */
    public CoordsMainBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, INCLUDES, VIEW_IDS));
    }

    /**
     * The keyboard widget sits in slot 1 here, and the CardView argument that
     * CoordsKeyboardBinding fills from slot 16 is null.
     */
    private CoordsMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 8, (ImageButton) bindings[3], (ImageButton) bindings[6], (ImageButton) bindings[5], (ImageButton) bindings[4],
                (LinearLayout) bindings[15], (LinearLayout) bindings[14], (View) bindings[8], null,
                (CustomKeyboardView) bindings[1], (View) bindings[13], (PointViewBinding) bindings[10], (PointViewBinding) bindings[11],
                (TransformConfigBinding) bindings[9]);
        helpButton.setTag(null);
        gpsButton.setTag(null);
        saveButton.setTag(null);
        placeholderButton.setTag(null);
        gpsContainer.setTag(null);
        this.keyboardView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        coordsHeader = (LinearLayout) bindings[2];
        coordsHeader.setTag(null);
        coordsBody = (LinearLayout) bindings[7];
        coordsBody.setTag(null);

        indicatorsBinding = (IndicatorsViewBinding) bindings[12];
        // invalidateAll must come after indicatorsBinding is assigned, since it invalidates that
        // child too.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Plain assignment: 1 << 9 is 512, which discards finer bits that a full rebind covers
        // anyway.
        synchronized (this) {
            // bit 0x200 requests a full rebind
            dirtyFlags = 1 << 9;
        }
        transformConfig.invalidateAll();
        sourcePoint.invalidateAll();
        targetPoint.invalidateAll();
        indicatorsBinding.invalidateAll();
        // The rebind is only scheduled here; children were invalidated first so their next flush
        // is complete.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own bits are checked under the lock, then each child in turn, so pending nested work
            // also reports true.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return transformConfig.hasPendingBindings() || sourcePoint.hasPendingBindings() || targetPoint.hasPendingBindings()
                || indicatorsBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 17 is the only variable here; returning false for other ids tells the caller nothing
        // was set.
        switch (variableId) {
            // id of the viewModel variable
            case 17:
                setViewModel((TransformViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setViewModel(TransformViewModel viewModel) {
        // Slot 0 re-targets the property listener to the new model, so its notifications reach
        // onViewModelChanged.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // The 0x1 bit set above is in every branch mask, so the scheduled pass refreshes all
        // model-derived values.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers here match the updateRegistration calls; an unknown slot returns false,
        // meaning no rebind.
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((TransformViewModel) object, fieldId);
            case 1:
                return onFirstCoordinateChanged((CoordinateEditViewModel) object, fieldId);
            case 2:
                return onPointChanged((PointViewBinding) object, fieldId);
            case 3:
                return onTransformConfigChanged((TransformConfigBinding) object, fieldId);
            case 4:
                return onSrsPairChanged((SrsPairViewModel) object, fieldId);
            case 5:
                return onFlagChanged((ObservableBoolean) object, fieldId);
            case 6:
                return onSecondCoordinateChanged((CoordinateEditViewModel) object, fieldId);
            case 7:
                return onSecondPointChanged((PointViewBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Example: property 16 sets 0x10, so the next pass re-reads only the SRS pair and hands it to
     * transformConfig, while property 4 sets 0x100 and refreshes only the map panel. Other ids
     * return false.
     */
    private boolean onViewModelChanged(TransformViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 4: {
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
            case 9: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 14: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
            case 16: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Field id 0 is the only id this handler and the following ones accept; each records exactly
     * one bit.
     */
    private boolean onFirstCoordinateChanged(CoordinateEditViewModel coordinate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 0x4, 0x8 and 0x80 fall outside 0x373, so they update no view here and only leave the child
     * flushes at the end to run.
     */
    private boolean onPointChanged(PointViewBinding pointBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onTransformConfigChanged(TransformConfigBinding configBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onSrsPairChanged(SrsPairViewModel srsPair, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 0x20 reaches only the visibility branch, so a GPS toggle rewires no listener and re-reads no
     * panel.
     */
    private boolean onFlagChanged(ObservableBoolean flag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onSecondCoordinateChanged(CoordinateEditViewModel coordinate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onSecondPointChanged(PointViewBinding pointBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed atomically; bits set during the pass schedule a new one
        // instead of being dropped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TransformViewModel viewModel = this.viewModel;
        MainClickListenerB gpsClick = null;
        MainClickListenerA saveClick = null;
        SrsPairViewModel viewModelSrsPair = null;
        CoordinateEditViewModel viewModelTargetPanel = null;
        LocationViewModel viewModelMapPanel;
        int gpsVisibility;
        int keyboardVisibility;
        MainClickListenerC placeholderClick;
        MainClickListenerD helpClick;
        CoordinateEditViewModel viewModelSourcePanel;

        // Every branch mask below is a subset of 0x373; values left at 0 or null in skipped
        // branches are never written, because the same masks guard the view updates.
        if ((dirtyFlags & 0x373L) != 0) {
            // A null model leaves all four listeners null, which detaches click handling from the
            // buttons.
            if ((dirtyFlags & 0x201L) != 0 && viewModel != null) {
                gpsClick = ((gpsClickListener == null) ? (gpsClickListener = new MainClickListenerB()) : gpsClickListener)
                        .setValue(viewModel);
                helpClick = ((helpClickListener == null) ? (helpClickListener = new MainClickListenerD()) : helpClickListener)
                        .setValue(viewModel);
                placeholderClick = ((placeholderClickListener == null)
                        ? (placeholderClickListener = new MainClickListenerC()) : placeholderClickListener)
                        .setValue(viewModel);
                saveClick = ((saveClickListener == null) ? (saveClickListener = new MainClickListenerA()) : saveClickListener)
                        .setValue(viewModel);
            } else {
                gpsClick = null;
                helpClick = null;
                placeholderClick = null;
                saveClick = null;
            }

            // Example: model property 9 sets 0x2, which hits only this mask, so the source panel
            // is re-fetched, re-registered in slot 1 and given to sourcePoint.
            if ((dirtyFlags & 0x203L) != 0) {
                if (viewModel != null) {
                    viewModelSourcePanel = viewModel.getSourcePanel();
                } else {
                    viewModelSourcePanel = null;
                }
                updateRegistration(1, viewModelSourcePanel);
            } else {
                viewModelSourcePanel = null;
            }

            // If the model is null the pair stays null and slot 4 is unregistered.
            if ((dirtyFlags & 0x211L) != 0) {
                if (viewModel != null) {
                    viewModelSrsPair = viewModel.getSrsPair();
                }
                updateRegistration(4, viewModelSrsPair);
            }

            // Only bit 0x1, bit 0x100 and the full-rebind bit fetch the map panel.
            viewModelMapPanel = (dirtyFlags & 0x301L) != 0 && viewModel != null ? viewModel.getMapPanel() : null;

            // Example: gpsEnabled true makes the GPS card VISIBLE and the keyboard GONE; false or
            // no flag does the opposite.
            if ((dirtyFlags & 0x221L) != 0) {
                ObservableBoolean viewModelGpsEnabled = null;
                if (viewModel != null) {
                    viewModelGpsEnabled = viewModel.gpsEnabled;
                }
                updateRegistration(5, viewModelGpsEnabled);
                boolean gpsEnabled = false;
                if (viewModelGpsEnabled != null) {
                    gpsEnabled = viewModelGpsEnabled.get();
                }
                if ((dirtyFlags & 0x221L) != 0) {
                    if (gpsEnabled) {
                        dirtyFlags |= 0x800L | 0x2000L;
                    } else {
                        dirtyFlags |= 0x400L | 0x1000L;
                    }
                }
                keyboardVisibility = gpsEnabled ? View.GONE : View.VISIBLE;
                gpsVisibility = gpsEnabled ? View.VISIBLE : View.GONE;
            } else {
                gpsVisibility = 0;
                keyboardVisibility = 0;
            }

            // The target panel goes to slot 6, whose notifications set 0x40.
            if ((dirtyFlags & 0x241L) != 0) {
                if (viewModel != null) {
                    viewModelTargetPanel = viewModel.getTargetPanel();
                }
                updateRegistration(6, viewModelTargetPanel);
            }
        } else {
            // Assigned only to satisfy definite assignment; every later check fails when no 0x373
            // bit is set.
            gpsVisibility = 0;
            keyboardVisibility = 0;
            viewModelSourcePanel = null;
            viewModelMapPanel = null;
            placeholderClick = null;
            helpClick = null;
        }

        // Each listener forwards to its own model method: help, GPS, save or placeholder.
        if ((dirtyFlags & 0x201L) != 0) {
            helpButton.setOnClickListener(helpClick);
            gpsButton.setOnClickListener(gpsClick);
            saveButton.setOnClickListener(saveClick);
            placeholderButton.setOnClickListener(placeholderClick);
        }

        if ((dirtyFlags & 0x221L) != 0) {
            ((CardView) gpsContainer).setVisibility(gpsVisibility);
            // Here the keyboard widget itself is hidden, while the GPS container is cast to
            // CardView.
            this.keyboardView.setVisibility(keyboardVisibility);
        }

        if ((dirtyFlags & 0x301L) != 0) {
            // A null model passes null to the indicators.
            indicatorsBinding.setIndicators(viewModelMapPanel);
        }

        if ((dirtyFlags & 0x203L) != 0) {
            sourcePoint.setViewModel(viewModelSourcePanel);
        }

        if ((dirtyFlags & 0x241L) != 0) {
            targetPoint.setViewModel(viewModelTargetPanel);
        }

        if ((dirtyFlags & 0x211L) != 0) {
            transformConfig.setViewModel(viewModelSrsPair);
        }
        // Flushed on every pass, even with no own bits, so the setViewModel calls above apply at
        // once.
        transformConfig.executePendingBindings();
        sourcePoint.executePendingBindings();
        targetPoint.executePendingBindings();
        indicatorsBinding.executePendingBindings();
    }
}
