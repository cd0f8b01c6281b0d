/*
 * Looks up the map screen's views by id in the given source and stores them in the fragment's
 * fields, after the parent binder has filled the map view. Every view except the toolbar is
 * required; the toolbar may be absent, leaving its field null. unbind clears the same fields,
 * parent first, so the fragment holds no views once its layout is released.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.solrivio.geocoord.R;

public class GeoMapFragment$$ViewBinder<T extends GeoMapFragment>
    extends BaseMapFragment$$ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.main_content, "field 'mCoordinatorLayout'");
    target.mCoordinatorLayout = finder.castView(view, R.id.main_content, "field 'mCoordinatorLayout'");
    // A missing toolbar gives null here, and casting null leaves mToolbar null rather than
    // failing.
    view = finder.findOptionalView(source, R.id.toolbar_actionbar, null);
    target.mToolbar = finder.castView(view, R.id.toolbar_actionbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.btn_nav, "field 'mBtnNav'");
    target.mBtnNav = finder.castView(view, R.id.btn_nav, "field 'mBtnNav'");
    view = finder.findRequiredView(source, R.id.btn_my_location, "field 'mBtnMyLocation' and method 'onMyLocation'");
    target.mBtnMyLocation = finder.castView(view, R.id.btn_my_location, "field 'mBtnMyLocation'");
    // The my-location button also gets a click listener built from this binder and the target.
    view.setOnClickListener(new MyLocationClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_fab, "field 'mBtnFab'");
    target.mBtnFab = finder.castView(view, R.id.btn_fab, "field 'mBtnFab'");
    view = finder.findRequiredView(source, R.id.bottom_sheet, "field 'mBottomSheet'");
    target.mBottomSheet = finder.castView(view, R.id.bottom_sheet, "field 'mBottomSheet'");
    view = finder.findRequiredView(source, R.id.btn_fab_bottom, "field 'mBtnFabBottom'");
    target.mBtnFabBottom = finder.castView(view, R.id.btn_fab_bottom, "field 'mBtnFabBottom'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mCoordinatorLayout = null;
    target.mToolbar = null;
    target.mBtnNav = null;
    target.mBtnMyLocation = null;
    target.mBtnFab = null;
    target.mBottomSheet = null;
    target.mBtnFabBottom = null;
  }
}
