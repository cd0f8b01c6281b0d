/*
 * Binds the four child views of a WFSDescriptionView by resource id. bind looks each view up with
 * findRequiredView, casts it to the field's type with castView and stores it in the target's
 * package-private fields. unbind sets the same four fields back to null. The quoted field names
 * are passed only so the library's error text can name the field when a view is missing or has the
 * wrong type.
 */
package com.solrivio.geoworld.views;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solrivio.geocoord.R;

public class WFSDescriptionView$$ViewBinder<T extends com.solrivio.geoworld.views.WFSDescriptionView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The single view variable is reused for each lookup. A missing id makes findRequiredView fail
    // at that point, so the fields after it are left unset.
    view = finder.findRequiredView(source, R.id.edit_wfs_url, "field 'mEditWfsUrl'");
    target.mEditWfsUrl = finder.castView(view, R.id.edit_wfs_url, "field 'mEditWfsUrl'");
    view = finder.findRequiredView(source, R.id.edit_wfs_name, "field 'mEditWfsName'");
    target.mEditWfsName = finder.castView(view, R.id.edit_wfs_name, "field 'mEditWfsName'");
    view = finder.findRequiredView(source, R.id.edit_layer_name, "field 'mEditLayerName'");
    target.mEditLayerName = finder.castView(view, R.id.edit_layer_name, "field 'mEditLayerName'");
    view = finder.findRequiredView(source, R.id.check_swap_xy, "field 'mCheckSwapXY'");
    target.mCheckSwapXY = finder.castView(view, R.id.check_swap_xy, "field 'mCheckSwapXY'");
  }

  @Override public void unbind(T target) {
    target.mEditWfsUrl = null;
    target.mEditWfsName = null;
    target.mEditLayerName = null;
    target.mCheckSwapXY = null;
  }
}
