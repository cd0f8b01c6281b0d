/*
 * Copies views from the MultiPaneBrowseActivity layout into its bound fields, and nulls them again
 * in unbind. bind looks each view up by id: four are required, and the floating action button is
 * optional.
 */
package com.solrivio.geoworld.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solrivio.geocoord.R;

public class MultiPaneBrowseActivity$$ViewBinder<T extends MultiPaneBrowseActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_content, "field 'mMainCoordinatorLayout'");
    target.mMainCoordinatorLayout = finder.castView(view, R.id.main_content, "field 'mMainCoordinatorLayout'");
    view = finder.findRequiredView(source, R.id.main_appbar, "field 'mMainAppBar'");
    target.mMainAppBar = finder.castView(view, R.id.main_appbar, "field 'mMainAppBar'");
    view = finder.findRequiredView(source, R.id.fragment_container_master, "field 'mMasterContainer'");
    target.mMasterContainer = view;
    view = finder.findRequiredView(source, R.id.fragment_container_details, "field 'mDetailsContainer'");
    target.mDetailsContainer = view;
    // findOptionalView lets a layout leave out main_fab, so mFabButton can end up null; the
    // activity null-checks it in setActive and setFabVisible.
    view = finder.findOptionalView(source, R.id.main_fab, null);
    target.mFabButton = finder.castView(view, R.id.main_fab, "field 'mFabButton'");
  }

  @Override
  public void unbind(T target) {
    target.mMainCoordinatorLayout = null;
    target.mMainAppBar = null;
    target.mMasterContainer = null;
    target.mDetailsContainer = null;
    target.mFabButton = null;
  }
}
