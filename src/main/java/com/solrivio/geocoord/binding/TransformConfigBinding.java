/*
 * Drives the SRS pair header from an SrsPairViewModel and passes each of its two panes to a nested
 * SrsSelectBinding. The expanded flag, watched in slot 1, only toggles pairView's visibility. The
 * view-model slot and full rebinds also rebuild the header and settings listeners and hand the
 * source and target view models to the panes. invalidateAll and hasPendingBindings reach into both
 * panes. executeBindings always ends by running the panes' own pending bindings, so their changes
 * land in the same pass.
 */
package com.solrivio.geocoord.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.viewmodel.SrsPairViewModel;

/**
 * Generated binding of transform_config_view: the header that expands or collapses the SRS pair,
 * the settings button and the two included srs_select_view panes. Dirty bits: 0x1 view model,
 * 0x2 expanded flag, 0x4 full rebind.
 */
public class TransformConfigBinding extends ViewDataBinding {

    /**
     * Sized for the six binding slots; only slot 3 holds includes.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(6);
    /**
     * No view is looked up by id alone; all six come from tags and includes.
     */
    private static final SparseIntArray VIEW_IDS = null;

    static {
        // Both panes sit in the body at slot 3 and land in slots 4 and 5.
        INCLUDES.setIncludes(3, new String[]{"srs_select_view", "srs_select_view"}, new int[]{4, 5},
                new int[]{R.layout.srs_select_view, R.layout.srs_select_view});
    }

    private final LinearLayout rootLayout;
    public final TextView headerView;
    public final ImageButton settingsButton;
    public final LinearLayout pairView;
    public final SrsSelectBinding sourceSrs;
    public final SrsSelectBinding targetSrs;
    private SrsPairViewModel viewModel;
    private long dirtyFlags = -1;

    public TransformConfigBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: slot 0 is the view model and slot 1 is its expanded flag.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_IDS);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerView = (TextView) bindings[1];
        this.headerView.setTag(null);
        this.settingsButton = (ImageButton) bindings[2];
        this.settingsButton.setTag(null);
        this.pairView = (LinearLayout) bindings[3];
        this.pairView.setTag(null);
        // Included layouts arrive as their bindings, not as views, so there is no tag to clear.
        this.sourceSrs = (SrsSelectBinding) bindings[4];
        this.targetSrs = (SrsSelectBinding) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        // The panes are invalidated too, so a full rebind also re-sets every pane view.
        sourceSrs.invalidateAll();
        targetSrs.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // There is work pending if this binding or either pane still has some.
        return sourceSrs.hasPendingBindings() || targetSrs.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 17:
                setViewModel((SrsPairViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(SrsPairViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // For example, a collapse reported on slot 1 sets 0x2. That re-sets visibility only,
            // since 0x2 & 0x5 is 0.
            dirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final SrsPairViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableBoolean expanded = viewModel != null ? viewModel.expanded : null;
            updateRegistration(1, expanded);
            // Shown unless the flag exists and is false. With no view model, expanded is null and
            // the pair stays visible.
            pairView.setVisibility(expanded == null || expanded.get() ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            headerView.setOnClickListener(viewModel != null ? new PairClickListener(viewModel, false) : null);
            settingsButton.setOnClickListener(viewModel != null ? new PairClickListener(viewModel, true) : null);
            // A null here reaches the pane's setViewModel, which then blanks its texts, hints and
            // listeners on its next pass.
            sourceSrs.setViewModel(viewModel != null ? viewModel.getSource() : null);
            targetSrs.setViewModel(viewModel != null ? viewModel.getTarget() : null);
        }
        // Runs on every pass, even with no bits of its own set, so a pane's own change, such as
        // its title, also applies here.
        sourceSrs.executePendingBindings();
        targetSrs.executePendingBindings();
    }

    /** Forwards the header click to toggleExpanded and the settings click to openSettings. */
    static class PairClickListener implements View.OnClickListener {
        private final SrsPairViewModel value;
        private final boolean settings;

        PairClickListener(SrsPairViewModel value, boolean settings) {
            this.value = value;
            this.settings = settings;
        }

        @Override
        public void onClick(View view) {
            if (settings) {
                value.openSettings(view);
            } else {
                value.toggleExpanded(view);
            }
        }
    }
}
