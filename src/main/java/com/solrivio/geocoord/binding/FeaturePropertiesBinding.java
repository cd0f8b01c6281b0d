/*
 * Binding for the view_feature_properties layout, whose root LinearLayout has no variables or
 * expressions to bind. The dirty flags are guarded by the instance lock. invalidateAll sets them
 * and requests a rebind, while executeBindings only clears them, so a rebind changes no views.
 */
package com.solrivio.geocoord.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class FeaturePropertiesBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    
    private final LinearLayout rootLayout;
    
    /**
     * Starts at -1 so that hasPendingBindings reports true even before invalidateAll runs.
     */
    private long mDirtyFlags = -1;
    
    
    public FeaturePropertiesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending in hasPendingBindings.
            mDirtyFlags = 2;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 3 is accepted and its value discarded; every other id is rejected with
        // false.
        switch (variableId) {
            case 3: {
                return true;
            }
        }
        return false;
    }
    
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    
    
    public static FeaturePropertiesBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged "layout/view_feature_properties_0" can be bound; any other tag throws
        // a RuntimeException.
        if (!"layout/view_feature_properties_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeaturePropertiesBinding(bindingComponent, view);
    }
    
}
