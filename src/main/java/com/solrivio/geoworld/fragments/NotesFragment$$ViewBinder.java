/*
 * Copies the recycler view, placeholder switcher, floating action button and progress bar of a
 * NotesFragment's layout into its bound fields, looking each one up by id in the source, and nulls
 * those fields again on unbind.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solrivio.geocoord.R;

public class NotesFragment$$ViewBinder<T extends NotesFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each view is required: the finder fails with the quoted field description when the id is
    // missing from the layout, and castView converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.placeholder_switcher, "field 'mPlaceholderSwitcher'");
    target.mPlaceholderSwitcher = finder.castView(view, R.id.placeholder_switcher, "field 'mPlaceholderSwitcher'");
    view = finder.findRequiredView(source, R.id.fab, "field 'mFabButton'");
    target.mFabButton = finder.castView(view, R.id.fab, "field 'mFabButton'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the fragment drop its old view hierarchy; bind must run again
    // before these fields are read.
    target.mRecyclerView = null;
    target.mPlaceholderSwitcher = null;
    target.mFabButton = null;
    target.mProgressBar = null;
  }
}
