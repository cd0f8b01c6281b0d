/*
 * Wires the four view fields of GroupPickFragment to views looked up by id in the given source.
 * bind requires each view to be present and casts it to the field's type, failing with the quoted
 * field name in the message otherwise. unbind sets the same four fields back to null, so the
 * fragment stops holding those views.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.solrivio.geocoord.R;

public class GroupPickFragment$$ViewBinder<T extends GroupPickFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.placeholder_switcher, "field 'mPlaceholderSwitcher'");
    target.mPlaceholderSwitcher = finder.castView(view, R.id.placeholder_switcher, "field 'mPlaceholderSwitcher'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mProgressBar = null;
    target.mToolbar = null;
    target.mPlaceholderSwitcher = null;
    target.mRecyclerView = null;
  }
}
