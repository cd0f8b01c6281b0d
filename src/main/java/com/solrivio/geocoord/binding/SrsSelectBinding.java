/*
 * Keeps the four text views of one SRS pane in step with an SrsSelectViewModel. Setting a view
 * model, or a change it reports, ORs bits into dirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the lock and re-sets only the views they cover. The
 * title is an ObservableField watched in its own slot, so a title change re-sets only titleView.
 * Any other change re-reads every getter and builds fresh click listeners.
 */
package com.solrivio.geocoord.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrivio.geocoord.viewmodel.SrsSelectViewModel;

/**
 * Generated binding of srs_select_view: the name, datum and projection of one SRS of the pair,
 * each tapped to change it. Dirty bits: 0x1 view model, 0x2 title, 0x4 full rebind.
 */
public class SrsSelectBinding extends ViewDataBinding {

    private final LinearLayout rootLayout;
    public final TextView titleView;
    public final TextView srsView;
    public final TextView datumView;
    public final TextView projectionView;
    private SrsSelectViewModel viewModel;
    /**
     * Starts with every bit set. The constructor's invalidateAll then sets it to 0x4 alone, which
     * both masks in executeBindings still match.
     */
    private long dirtyFlags = -1;

    public SrsSelectBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: slot 0 is the view model and slot 1 is its title field.
        super(bindingComponent, root, 2);
        // The five tagged views, root included, come back in index order 0 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, null, null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.srsView = (TextView) bindings[2];
        this.srsView.setTag(null);
        this.datumView = (TextView) bindings[3];
        this.datumView.setTag(null);
        this.projectionView = (TextView) bindings[4];
        this.projectionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x4 alone hits both the 0x7 and the 0x5 masks, so every
            // view is re-set.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only variable id 17, the view model, is taken. Any other id returns false, so the
            // caller knows it was ignored.
            case 17:
                setViewModel((SrsSelectViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(SrsSelectViewModel viewModel) {
        // Watching the view model in slot 0 routes its property changes to onFieldChange with
        // localFieldId 0.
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
        // Any property of the view model re-reads every getter; the title has its own slot.
        synchronized (this) {
            // For example, a title change arrives in slot 1 and sets 0x2. Since 0x2 & 0x5 is 0,
            // only the title is re-set.
            dirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the bits under the lock keeps a change that arrives mid-pass for the
        // next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final SrsSelectViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0x7L) != 0) {
            // Re-registered on every pass because a new view model brings a different title field.
            // With a null view model this registers null and stops watching the old one.
            ObservableField<String> title = viewModel != null ? viewModel.title : null;
            updateRegistration(1, title);
            TextViewBindingAdapter.setText(titleView, title != null ? title.get() : null);
        }
        // Only the view-model and full-rebind bits re-read the getters. A null view model clears
        // every text, hint and listener.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(srsView, viewModel != null ? viewModel.getSrsName() : null);
            srsView.setHint(viewModel != null ? viewModel.getSrsHint() : null);
            TextViewBindingAdapter.setText(datumView, viewModel != null ? viewModel.getDatumName() : null);
            datumView.setHint(viewModel != null ? viewModel.getDatumHint() : null);
            TextViewBindingAdapter.setText(projectionView, viewModel != null ? viewModel.getProjectionName() : null);
            projectionView.setHint(viewModel != null ? viewModel.getProjectionHint() : null);
            // A fresh listener is made on each pass so it holds the current view model; the int
            // picks its handler.
            srsView.setOnClickListener(viewModel != null ? new SrsClickListener(viewModel, 0) : null);
            datumView.setOnClickListener(viewModel != null ? new SrsClickListener(viewModel, 1) : null);
            projectionView.setOnClickListener(viewModel != null ? new SrsClickListener(viewModel, 2) : null);
        }
    }

    /** Forwards a click on the name (0), datum (1) or projection (2) to the view model. */
    static class SrsClickListener implements View.OnClickListener {
        private final SrsSelectViewModel value;
        private final int which;

        SrsClickListener(SrsSelectViewModel value, int which) {
            this.value = value;
            this.which = which;
        }

        @Override
        public void onClick(View view) {
            // Any value other than 0 or 1 goes to onProjectionClick.
            if (which == 0) {
                value.onSrsClick(view);
            } else if (which == 1) {
                value.onDatumClick(view);
            } else {
                value.onProjectionClick(view);
            }
        }
    }
}
