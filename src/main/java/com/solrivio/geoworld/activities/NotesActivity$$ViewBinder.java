/*
 * Looks up the app bar and floating action button of a NotesActivity by id and casts them into the
 * target's two fields; unbind nulls those same fields again.
 */
package com.solrivio.geoworld.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solrivio.geocoord.R;

public class NotesActivity$$ViewBinder<T extends NotesActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // A missing required view fails here, and the quoted field name appears in the error message.
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appbar, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.fab, "field 'mFabButton'");
    target.mFabButton = finder.castView(view, R.id.fab, "field 'mFabButton'");
  }

  @Override public void unbind(T target) {
    target.mAppBarLayout = null;
    target.mFabButton = null;
  }
}
