/*
 * Looks up the fragment's toolbar, recycler view and floating action button in the inflated view,
 * casts them and stores them in its fields, and sets those fields back to null on unbind. The
 * toolbar and recycler view are required lookups that report the missing field by name, while the
 * button lookup is optional, so its field can stay null.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solrivio.geocoord.R;

public class NestedAttachmentsFragment$$ViewBinder<T extends NestedAttachmentsFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findOptionalView(source, R.id.fab, null);
    target.mFabButton = finder.castView(view, R.id.fab, "field 'mFabButton'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mFabButton = null;
  }
}
