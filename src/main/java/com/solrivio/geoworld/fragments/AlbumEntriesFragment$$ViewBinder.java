/*
 * Connects the album-entries fragment to its layout: bind looks up nine views by resource id in
 * the given source and stores them in the fragment's fields, and unbind sets the same nine fields
 * back to null. The Finder does the lookup and the casting, so bind has to run once the layout
 * exists and before any of these fields is used.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.solrivio.geocoord.R;

public class AlbumEntriesFragment$$ViewBinder<T extends com.solrivio.geoworld.fragments.AlbumEntriesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each findRequiredView call fails with the quoted field description if the id is absent from
    // the source, and castView reports the same description when the found view has a different
    // type.
    View view;
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appbar, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.cover, "field 'mCoverImageView'");
    target.mCoverImageView = finder.castView(view, R.id.cover, "field 'mCoverImageView'");
    view = finder.findRequiredView(source, R.id.placeholder_switcher, "field 'mPlaceholderSwitcher'");
    target.mPlaceholderSwitcher = finder.castView(view, R.id.placeholder_switcher, "field 'mPlaceholderSwitcher'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.btn_album_properties, "field 'mBtnAlbumProperties'");
    // No cast is needed here because the field is declared as a plain View.
    target.mBtnAlbumProperties = view;
    view = finder.findRequiredView(source, R.id.icon_placeholder, "field 'mPlaceholderIcon'");
    target.mPlaceholderIcon = finder.castView(view, R.id.icon_placeholder, "field 'mPlaceholderIcon'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field drops the fragment's references to views of a layout that is
    // going away.
    target.mAppBarLayout = null;
    target.mProgressBar = null;
    target.mCollapsingToolbarLayout = null;
    target.mToolbar = null;
    target.mCoverImageView = null;
    target.mPlaceholderSwitcher = null;
    target.mRecyclerView = null;
    target.mBtnAlbumProperties = null;
    target.mPlaceholderIcon = null;
  }
}
