/*
 * Connects an AlbumPropertiesFragment to its inflated layout. bind looks up each required view by
 * id in the source, casts it to the type of the matching field and stores it on the target. It
 * also hooks three clickable views to the fragment's handler methods. The text passed with each
 * lookup names the field or method, so a missing or mistyped view can be reported by name. unbind
 * clears the same fields afterwards so the fragment stops holding views.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.solrivio.geocoord.R;

@SuppressWarnings("unchecked")
public class AlbumPropertiesFragment$$ViewBinder<T extends com.solrivio.geoworld.fragments.AlbumPropertiesFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so a layout without one of these ids fails here instead of leaving
     * a field null; one local view variable is reused for every lookup.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
        view = finder.findRequiredView(source, R.id.spinner_album_category, "field 'mCategorySpinner'");
        target.mCategorySpinner = finder.castView(view, R.id.spinner_album_category, "field 'mCategorySpinner'");
        // item_location is both stored in mItemLocation and made clickable, which is why its
        // description names both the field and the method.
        view = finder.findRequiredView(source, R.id.item_location, "field 'mItemLocation' and method 'onPickLocation'");
        target.mItemLocation = view;
        // The debouncing listener drops taps that follow each other too quickly and then calls
        // doClick, which ignores the clicked view and calls the fragment method with no arguments.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onPickLocation();
          }
        });
        // The created and updated rows are held as plain View fields, so a direct cast takes the
        // place of castView.
        view = finder.findRequiredView(source, R.id.item_created, "field 'mItemCreatedAt'");
        target.mItemCreatedAt = (android.view.View) view;
        view = finder.findRequiredView(source, R.id.item_updated, "field 'mItemUpdatedAt'");
        target.mItemUpdatedAt = (android.view.View) view;
        view = finder.findRequiredView(source, R.id.text_location, "field 'mTextLocation'");
        target.mTextLocation = finder.castView(view, R.id.text_location, "field 'mTextLocation'");
        view = finder.findRequiredView(source, R.id.text_created, "field 'mTextCreatedAt'");
        target.mTextCreatedAt = finder.castView(view, R.id.text_created, "field 'mTextCreatedAt'");
        view = finder.findRequiredView(source, R.id.text_updated, "field 'mTextUpdatedAt'");
        target.mTextUpdatedAt = finder.castView(view, R.id.text_updated, "field 'mTextUpdatedAt'");
        // The set-cover and create-category buttons only get click handlers and are not stored on
        // the fragment, which is why unbind leaves them out.
        view = finder.findRequiredView(source, R.id.btn_set_cover, "method 'onSetCover'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onSetCover();
          }
        });
        view = finder.findRequiredView(source, R.id.btn_category_create, "method 'onBtnCreateCategoryClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onBtnCreateCategoryClicked();
          }
        });
      }

      /**
       * Nulls exactly the fields assigned in bind; the click listeners set in bind are not removed
       * from their views.
       */
      @Override public void unbind(T target) {
        target.mAppBarLayout = null;
        target.mCollapsingToolbarLayout = null;
        target.mToolbar = null;
        target.mCoverImageView = null;
        target.mTitleTextInputLayout = null;
        target.mEditTitle = null;
        target.mDescTextInputLayout = null;
        target.mEditDesc = null;
        target.mCategorySpinner = null;
        target.mItemLocation = null;
        target.mItemCreatedAt = null;
        target.mItemUpdatedAt = null;
        target.mTextLocation = null;
        target.mTextCreatedAt = null;
        target.mTextUpdatedAt = null;
      }
}
