/*
 * Copies references to the fragment's views from an inflated hierarchy into its fields, and clears
 * them again in unbind. The toolbar and recycler view are looked up as required. The placeholder
 * switcher, action button and progress bar are optional and can stay null, which is why the
 * fragment checks those three before use.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solrivio.geocoord.R;

public class AttachmentsFragment$$ViewBinder<T extends com.solrivio.geoworld.fragments.AttachmentsFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    // Required lookups fail when the id is absent from the layout; the string names the field in
    // that failure.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    // Optional lookups pass no description and leave the field null when the layout lacks the id.
    view = finder.findOptionalView(source, R.id.placeholder_switcher, null);
    target.mPlaceholderSwitcher = finder.castView(view, R.id.placeholder_switcher, "field 'mPlaceholderSwitcher'");
    view = finder.findOptionalView(source, R.id.fab, null);
    target.mFabButton = finder.castView(view, R.id.fab, "field 'mFabButton'");
    view = finder.findOptionalView(source, R.id.progressbar, null);
    target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
  }

  @Override
  public void unbind(T target) {
    // Every bound field is set back to null, so the fragment keeps none of these view references
    // after unbinding.
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mPlaceholderSwitcher = null;
    target.mFabButton = null;
    target.mProgressBar = null;
  }
}
