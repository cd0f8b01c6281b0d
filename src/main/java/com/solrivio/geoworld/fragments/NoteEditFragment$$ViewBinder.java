/*
 * Connects each annotated view field of NoteEditFragment to its widget in the inflated layout, and
 * attaches click listeners for five buttons that call the fragment's handler methods. bind looks
 * up each id as a required view, casts it to the field's declared type and assigns it. The quoted
 * description strings are passed along so a missing or mistyped view can be reported by field or
 * method name. unbind nulls the same thirteen fields that bind sets, so it pairs with an earlier
 * bind on the same target.
 */
package com.solrivio.geoworld.fragments;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife;

import com.solrivio.geocoord.R;

public class NoteEditFragment$$ViewBinder<T extends NoteEditFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every lookup. Each listener captures the final target, so
   * a click always reaches the fragment instance this call bound, not whichever fragment is
   * current later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'");
    target.mCoordinatorLayout = finder.castView(view, R.id.coordinator_layout, "field 'mCoordinatorLayout'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appbar, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.cover, "field 'mCoverImageView'");
    target.mCoverImageView = finder.castView(view, R.id.cover, "field 'mCoverImageView'");
    view = finder.findRequiredView(source, R.id.edit_title, "field 'mEditTitle'");
    target.mEditTitle = finder.castView(view, R.id.edit_title, "field 'mEditTitle'");
    view = finder.findRequiredView(source, R.id.edit_desc, "field 'mEditDesc'");
    target.mEditDesc = finder.castView(view, R.id.edit_desc, "field 'mEditDesc'");
    // The description names both the field and the handler because this one view serves both: it
    // fills mBtnAlbum and also gets the click listener below.
    view = finder.findRequiredView(source, R.id.btn_album, "field 'mBtnAlbum' and method 'onBtnAlbumClicked'");
    target.mBtnAlbum = finder.castView(view, R.id.btn_album, "field 'mBtnAlbum'");
    ((View) view).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onBtnAlbumClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_location, "field 'mBtnLocation' and method 'onClick'");
    target.mBtnLocation = finder.castView(view, R.id.btn_location, "field 'mBtnLocation'");
    ((View) view).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        // Routes btn_location clicks to the fragment's no-argument onClick method.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_tags, "field 'mBtnTags' and method 'onTagsClicked'");
    target.mBtnTags = finder.castView(view, R.id.btn_tags, "field 'mBtnTags'");
    ((View) view).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onTagsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_note_properties, "field 'mBtnEditProperties' and method 'onEditNoteProperties'");
    // mBtnEditProperties is declared as a plain View, so the found view is assigned directly
    // without castView.
    target.mBtnEditProperties = view;
    ((View) view).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onEditNoteProperties();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_fab, "field 'mFabButton' and method 'onFabButtonClicked'");
    target.mFabButton = finder.castView(view, R.id.btn_fab, "field 'mFabButton'");
    ((View) view).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The clicked view is cast to FloatingActionButton through castParam, which also gets the
        // listener and handler names plus parameter positions for its error message, before it is
        // handed to onFabButtonClicked.
        target.onFabButtonClicked(finder.<FloatingActionButton>castParam(view, "onClick", 0, "onFabButtonClicked", 0));
      }
    });
  }

  /**
   * Only the fragment's field references are cleared; the click listeners set in bind stay
   * attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mCoordinatorLayout = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mProgressBar = null;
    target.mToolbar = null;
    target.mCoverImageView = null;
    target.mEditTitle = null;
    target.mEditDesc = null;
    target.mBtnAlbum = null;
    target.mBtnLocation = null;
    target.mBtnTags = null;
    target.mBtnEditProperties = null;
    target.mFabButton = null;
  }
}
