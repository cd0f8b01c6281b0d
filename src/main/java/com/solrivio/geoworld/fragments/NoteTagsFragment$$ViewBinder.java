/*
 * Connects NoteTagsFragment's progress bar, toolbar, placeholder switcher and list fields to the
 * views in its inflated layout, and clears them again. bind runs when the fragment calls
 * ButterKnife.bind on its root view, and unbind drops the references.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.solrivio.geocoord.R;

public class NoteTagsFragment$$ViewBinder<T extends NoteTagsFragment> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so a
    // layout missing any of these four ids cannot bind.
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.placeholder_switcher, "field 'mPlaceholderSwitcher'");
    target.mPlaceholderSwitcher = finder.castView(view, R.id.placeholder_switcher, "field 'mPlaceholderSwitcher'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
  }

  /**
   * Nulling the fields stops the fragment from holding views of a layout that is no longer used.
   */
  @Override public void unbind(T target) {
    target.mProgressBar = null;
    target.mToolbar = null;
    target.mPlaceholderSwitcher = null;
    target.mRecyclerView = null;
  }
}
