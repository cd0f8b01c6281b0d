/*
 * Connects the views of the inflated note-properties layout to the matching fields of a
 * NotePropertiesFragment and sends four clicks to its handler methods. bind looks up each id in
 * the source, casts the view to the field's type where needed and stores it, then puts a
 * debouncing click listener on the views whose clicks the fragment handles. unbind later clears
 * the same sixteen fields. The text passed with each lookup names the field or method, and it only
 * appears in the error raised when a view is missing.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.solrivio.geocoord.R;

public class NotePropertiesFragment$$ViewBinder<T extends NotePropertiesFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appbar, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.cover, "field 'mCoverImageView'");
    target.mCoverImageView = finder.castView(view, R.id.cover, "field 'mCoverImageView'");
    view = finder.findRequiredView(source, R.id.til_title, "field 'mTitleTextInputLayout'");
    target.mTitleTextInputLayout = finder.castView(view, R.id.til_title, "field 'mTitleTextInputLayout'");
    view = finder.findRequiredView(source, R.id.edit_title, "field 'mEditTitle'");
    target.mEditTitle = finder.castView(view, R.id.edit_title, "field 'mEditTitle'");
    view = finder.findRequiredView(source, R.id.til_desc, "field 'mDescTextInputLayout'");
    target.mDescTextInputLayout = finder.castView(view, R.id.til_desc, "field 'mDescTextInputLayout'");
    view = finder.findRequiredView(source, R.id.edit_desc, "field 'mEditDesc'");
    target.mEditDesc = finder.castView(view, R.id.edit_desc, "field 'mEditDesc'");
    view = finder.findRequiredView(source, R.id.text_tags, "field 'mTextTags'");
    target.mTextTags = finder.castView(view, R.id.text_tags, "field 'mTextTags'");
    view = finder.findRequiredView(source, R.id.spinner_note_category, "field 'mCategorySpinner'");
    target.mCategorySpinner = finder.castView(view, R.id.spinner_note_category, "field 'mCategorySpinner'");
    // item_location is both a field and a click target, so the same view is stored and given a
    // listener.
    view = finder.findRequiredView(source, R.id.item_location, "field 'mItemLocation' and method 'onPickLocation'");
    // Stored without castView because the field is a plain View.
    target.mItemLocation = view;
    // The debouncing listener ignores a click that arrives before the main thread has finished
    // handling the previous debounced click, so a quick second tap does not start the place picker
    // again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.item_created, "field 'mItemCreatedAt'");
    target.mItemCreatedAt = view;
    view = finder.findRequiredView(source, R.id.item_updated, "field 'mItemUpdatedAt'");
    target.mItemUpdatedAt = view;
    view = finder.findRequiredView(source, R.id.text_location, "field 'mTextLocation'");
    target.mTextLocation = finder.castView(view, R.id.text_location, "field 'mTextLocation'");
    view = finder.findRequiredView(source, R.id.text_created, "field 'mTextCreatedAt'");
    target.mTextCreatedAt = finder.castView(view, R.id.text_created, "field 'mTextCreatedAt'");
    view = finder.findRequiredView(source, R.id.text_updated, "field 'mTextUpdatedAt'");
    target.mTextUpdatedAt = finder.castView(view, R.id.text_updated, "field 'mTextUpdatedAt'");
    // btn_set_cover, btn_category_create and item_tags are only click targets. They get listeners
    // but no field, which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_set_cover, "method 'onSetCover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetCover();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_category_create, "method 'onBtnCreateCategoryClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCreateCategoryClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.item_tags, "method 'onTagsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagsClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mToolbar = null;
    target.mCoverImageView = null;
    target.mTitleTextInputLayout = null;
    target.mEditTitle = null;
    target.mDescTextInputLayout = null;
    target.mEditDesc = null;
    target.mTextTags = null;
    target.mCategorySpinner = null;
    target.mItemLocation = null;
    target.mItemCreatedAt = null;
    target.mItemUpdatedAt = null;
    target.mTextLocation = null;
    target.mTextCreatedAt = null;
    target.mTextUpdatedAt = null;
  }
}
