/*
 * Binds a TransformViewModel to a layout with four action buttons, source and target point panels,
 * a transform config view, map indicators and a keyboard frame. Setters and change callbacks only
 * mark bits in dirtyFlags. executeBindings later takes the mask under the lock and updates just
 * the views whose bits are set. Nested observables are registered in numbered slots, which
 * onFieldChange maps back to bits. Each pass ends by flushing the four child bindings.
 */
package com.solrivio.geocoord.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.viewmodel.CoordinateEditViewModel;
import com.solrivio.geocoord.viewmodel.LocationViewModel;
import com.solrivio.geocoord.viewmodel.SrsPairViewModel;
import com.solrivio.geocoord.viewmodel.TransformViewModel;
import com.solrivio.geoworld.ui.widget.CustomKeyboardView;

public class CoordsKeyboardBinding extends TransformFragmentBinding {

    /**
     * Included indicators_view from slot 13; it receives the map panel whenever bit 0x1, 0x100 or
     * 0x200 is set.
     */
    private final IndicatorsViewBinding indicatorsBinding;
    private TransformViewModel viewModel;
    private final LinearLayout firstRow;
    private final LinearLayout secondRow;
    /**
     * The four listener fields are created lazily on the first pass that has a model and are
     * reused afterwards; setValue only repoints them.
     */
    private KeyboardClickListenerB keyboardClickListenerB;
    private KeyboardClickListenerD keyboardClickListenerD;
    private KeyboardClickListenerC keyboardClickListenerC;
    private KeyboardClickListenerA keyboardClickListenerA;
    private final CardView keyboardCard;

    /**
     * Pending-work mask, read and written only inside synchronized(this), and the -1 start marks
     * everything dirty until the constructor's invalidateAll narrows it. Bits: 0x1 model, 0x2
     * source panel or model property 9, 0x4 and 0x80 point bindings, 0x8 transform config, 0x10
     * SRS pair or property 16, 0x20 GPS flag, 0x40 target panel or property 14, 0x100 property 4.
     */
    private long dirtyFlags = -1;
    /**
     * Included layouts by container index in the 18-slot array: container 6 holds both point views
     * (slots 11 and 12), container 1 the transform config (10), and container 8 the indicators
     * (13).
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
            private static final SparseIntArray VIEW_IDS;
            private final FrameLayout keyboardFrame;

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(18);
        INCLUDES.setIncludes(6, new String[]{"point_view", "point_view"}, new int[]{11, 12}, new int[]{R.layout.point_view, R.layout.point_view});
        INCLUDES.setIncludes(1, new String[]{"transform_config_view"}, new int[]{10}, new int[]{R.layout.transform_config_view});
        INCLUDES.setIncludes(8, new String[]{"indicators_view"}, new int[]{13}, new int[]{R.layout.indicators_view});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.coords_view, 14);
        VIEW_IDS.put(R.id.coords_header, 15);
        VIEW_IDS.put(R.id.keyboard_container, 16);
        VIEW_IDS.put(R.id.keyboard_view, 17);
    }


    /**
     * mapBindings walks the inflated tree once and fills the 18 slots; the private constructor
     * then hands them out by index.
     */
    public CoordsKeyboardBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 18, INCLUDES, VIEW_IDS));
    }

    /**
     * Indices must agree with INCLUDES and VIEW_IDS; for example, the source point is objs[11]
     * because container 6 lists its first point_view at 11.
     */
    private CoordsKeyboardBinding(DataBindingComponent component, View root, Object[] objs) {
        super(component, root, 8
                , (ImageButton) objs[2], (ImageButton) objs[5], (ImageButton) objs[4], (ImageButton) objs[3],
                (LinearLayout) objs[15], (LinearLayout) objs[14], (View) objs[7], (CardView) objs[16],
                (CustomKeyboardView) objs[17], (View) objs[0], (PointViewBinding) objs[11], (PointViewBinding) objs[12],
                (TransformConfigBinding) objs[10]);
        this.helpButton.setTag(null);
        this.gpsButton.setTag(null);
        this.saveButton.setTag(null);
        this.placeholderButton.setTag(null);
        this.gpsContainer.setTag(null);
        this.firstRow = (LinearLayout) objs[1];
        this.firstRow.setTag(null);
        this.secondRow = (LinearLayout) objs[6];
        this.secondRow.setTag(null);
        keyboardCard = (CardView) objs[8];
        keyboardCard.setTag(null);
        this.indicatorsBinding = (IndicatorsViewBinding) objs[13];
        this.keyboardFrame = (FrameLayout) objs[9];
        this.keyboardFrame.setTag(null);
        this.snackContainer.setTag(null);
        // invalidateAll must stay after every field assignment, because it also invalidates
        // indicatorsBinding, which would still be null if it ran sooner.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // bit 0x200 requests a full rebind
            dirtyFlags = 512L;
        }

        transformConfig.invalidateAll();
        sourcePoint.invalidateAll();
        targetPoint.invalidateAll();
        indicatorsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own bits are checked under the lock; otherwise any child with pending work also
            // counts, so flushing this binding reaches nested layouts.
            if (this.dirtyFlags != 0L)
                return true;
        }
        return transformConfig.hasPendingBindings() || sourcePoint.hasPendingBindings()
                || targetPoint.hasPendingBindings() || indicatorsBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 17 belongs to this layout; any other id returns false, so the caller knows the
        // value was not taken.
        switch (variableId) {
            // id of the viewModel variable
            case 17:

                setViewModel((TransformViewModel) variable);

                return true;
            default:
                return false;
        }

    }

    @Override
    public void setViewModel(TransformViewModel viewModel) {
        // Slot 0 moves the property listener from the old model to the new one, so later model
        // notifications arrive as localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags = dirtyFlags | 0x1L;
        }
        // Bit 0x1 lies in every branch mask of executeBindings, so the next pass rebuilds
        // listeners, panels, the SRS pair, GPS state and indicators.
        notifyPropertyChanged(17);

        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number used in updateRegistration; unknown slots return false,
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
     * Picks the narrowest bit per model property. Property 9 sets only 0x2, so the next pass
     * re-reads just the source panel, while property 0 sets 0x1 and redoes everything tied to the
     * model. Unlisted properties return false.
     */
    private boolean onViewModelChanged(TransformViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 9:
                synchronized (this) {
                    dirtyFlags = dirtyFlags | 0x2L;
                }
                return true;
            case 14:
                synchronized (this) {
                    dirtyFlags = dirtyFlags | 0x40L;
                }
                return true;
            case 0:
                synchronized (this) {
                    dirtyFlags = dirtyFlags | 0x1L;
                }
                return true;
            case 16:
                synchronized (this) {
                    dirtyFlags = dirtyFlags | 0x10L;
                }
                return true;
            case 4:
                synchronized (this) {
                    dirtyFlags = dirtyFlags | 0x100L;
                }
                return true;
            default:break;
        }
        return false;
    }

    /**
     * This handler and the ones below react only to field id 0, each setting one bit; any other
     * field id leaves the flags as they are and returns false.
     */
    private boolean onFirstCoordinateChanged(CoordinateEditViewModel coordinate, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags = dirtyFlags | 0x2L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bits 0x4, 0x8 and 0x80 lie outside mask 0x373, so they change no view of this binding
     * directly; they only keep hasPendingBindings true until the child flushes run.
     */
    private boolean onPointChanged(PointViewBinding pointBinding, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags = dirtyFlags | 0x4L;
                }
                return true;
        }
        return false;
    }

    private boolean onTransformConfigChanged(TransformConfigBinding configBinding, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    private boolean onSrsPairChanged(SrsPairViewModel srsPair, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x20 alone triggers only the GPS/keyboard visibility swap, without touching listeners or
     * panels.
     */
    private boolean onFlagChanged(ObservableBoolean flag, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    private boolean onSecondCoordinateChanged(CoordinateEditViewModel coordinate, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }

    private boolean onSecondPointChanged(PointViewBinding pointBinding, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x80L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are swapped out under the lock, so a change arriving mid-pass sets fresh bits for
        // another pass rather than being lost.
        long flags = 0L;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        TransformViewModel viewModel = this.viewModel;
        KeyboardClickListenerB gpsClick = null;
        KeyboardClickListenerA saveClick = null;
        SrsPairViewModel viewModelSrsPair = null;
        CoordinateEditViewModel viewModelTargetPanel = null;
        LocationViewModel viewModelMapPanel;
        int gpsVisibility;
        int keyboardVisibility;
        KeyboardClickListenerC placeholderClick;
        KeyboardClickListenerD helpClick;
        CoordinateEditViewModel viewModelSourcePanel;

        // 0x373 is the union of every branch mask below. Locals left at 0 or null in a skipped
        // branch never reach a view, because the same masks guard the writes.
        if ((flags & 0x373L) != 0L) {

            // Listeners are rebuilt on a new model or a full rebind; with a null model all four
            // stay null, which removes the buttons' click handlers.
            if ((flags & 0x201L) != 0L && viewModel != null) {
                gpsClick = ((keyboardClickListenerB == null)
                        ? (keyboardClickListenerB = new KeyboardClickListenerB()) : keyboardClickListenerB)
                        .setValue(viewModel);
                helpClick = ((keyboardClickListenerD == null)
                        ? (keyboardClickListenerD = new KeyboardClickListenerD()) : keyboardClickListenerD)
                        .setValue(viewModel);
                placeholderClick = ((keyboardClickListenerC == null)
                        ? (keyboardClickListenerC = new KeyboardClickListenerC()) : keyboardClickListenerC)
                        .setValue(viewModel);
                saveClick = ((keyboardClickListenerA == null)
                        ? (keyboardClickListenerA = new KeyboardClickListenerA()) : keyboardClickListenerA)
                        .setValue(viewModel);
            } else {
                gpsClick = null;
                helpClick = null;
                placeholderClick = null;
                saveClick = null;
            }

            // Example: a source panel change sets 0x2, and 0x2 & 0x203 is nonzero, so the panel is
            // re-read and re-registered in slot 1 while the SRS, GPS, map and target branches are
            // skipped.
            if ((flags & 0x203L) != 0L) {
                if (viewModel != null) {
                    viewModelSourcePanel = viewModel.getSourcePanel();
                } else {
                    viewModelSourcePanel = null;
                }
                updateRegistration(1, viewModelSourcePanel);
            } else {
                viewModelSourcePanel = null;
            }

            // With a null model the pair stays null and slot 4 is unregistered.
            if ((flags & 0x211L) != 0L) {
                if (viewModel != null) {
                    viewModelSrsPair = viewModel.getSrsPair();
                }
                updateRegistration(4, viewModelSrsPair);
            }

            viewModelMapPanel = (flags & 0x301L) != 0L && viewModel != null ? viewModel.getMapPanel() : null;

            // Example: gpsEnabled true gives the GPS container VISIBLE and the keyboard frame
            // GONE; false, or a null flag, gives the reverse, so the keyboard shows by default.
            if ((flags & 0x221L) != 0L) {
                ObservableBoolean viewModelGpsEnabled = null;
                if (viewModel != null) {
                    viewModelGpsEnabled = viewModel.gpsEnabled;
                }
                updateRegistration(5, viewModelGpsEnabled);
                boolean gpsEnabled = false;
                if (viewModelGpsEnabled != null) {
                    gpsEnabled = viewModelGpsEnabled.get();
                }
                if ((flags & 0x221L) != 0L) {
                    if (gpsEnabled) {
                        flags = flags | 0x800L | 0x2000L;
                    } else {
                        flags = flags | 0x400L | 0x1000L;
                    }
                }
                keyboardVisibility = gpsEnabled ? View.GONE : View.VISIBLE;
                gpsVisibility = gpsEnabled ? View.VISIBLE : View.GONE;
            } else {
                gpsVisibility = 0;
                keyboardVisibility = 0;
            }

            if ((flags & 0x241L) != 0L) {
                if (viewModel != null) {
                    viewModelTargetPanel = viewModel.getTargetPanel();
                }
                updateRegistration(6, viewModelTargetPanel);
            }
        } else {
            // These assignments only satisfy definite assignment; with no bit of 0x373 set, every
            // later check fails and none of them is used.
            gpsVisibility = 0;
            keyboardVisibility = 0;
            viewModelSourcePanel = null;
            viewModelMapPanel = null;
            placeholderClick = null;
            helpClick = null;
        }

        // Each button gets its own listener, which forwards to a separate model method: help, GPS,
        // save or placeholder.
        if ((flags & 0x201L) != 0L) {
            helpButton.setOnClickListener(helpClick);
            gpsButton.setOnClickListener(gpsClick);
            saveButton.setOnClickListener(saveClick);
            placeholderButton.setOnClickListener(placeholderClick);
        }

        if ((flags & 0x221L) != 0L) {
            ((FrameLayout) gpsContainer).setVisibility(gpsVisibility);
            // The GPS container, passed to the superclass as a plain View and cast to FrameLayout
            // just above, always gets the opposite visibility to the keyboard frame.
            keyboardFrame.setVisibility(keyboardVisibility);
        }

        if ((flags & 0x301L) != 0L) {
            indicatorsBinding.setIndicators(viewModelMapPanel);
        }

        if ((flags & 0x203L) != 0L) {
            sourcePoint.setViewModel(viewModelSourcePanel);
        }

        if ((flags & 0x241L) != 0L) {
            targetPoint.setViewModel(viewModelTargetPanel);
        }

        if ((flags & 0x211L) != 0L) {
            transformConfig.setViewModel(viewModelSrsPair);
        }
        // Children are flushed on every pass, even when none of this binding's bits were set, so
        // the setViewModel calls above take effect now.
        transformConfig.executePendingBindings();
        sourcePoint.executePendingBindings();
        targetPoint.executePendingBindings();
        indicatorsBinding.executePendingBindings();
    }
}
