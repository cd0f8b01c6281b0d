/*
 * Fills a NotesFragment.ViewHolder's image, title, description, date and tags fields from views
 * found by id in its item view, and unbind clears all five again.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solrivio.geocoord.R;

public class NotesFragment$ViewHolder$$ViewBinder<T extends NotesFragment.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // A missing id makes the required lookup fail with the quoted field name, so every item layout
    // this holder is created for has to contain all five views.
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTextTitle'");
    target.mTextTitle = finder.castView(view, R.id.title, "field 'mTextTitle'");
    view = finder.findRequiredView(source, R.id.description, "field 'mTextBody'");
    target.mTextBody = finder.castView(view, R.id.description, "field 'mTextBody'");
    view = finder.findRequiredView(source, R.id.date, "field 'mTextDate'");
    target.mTextDate = finder.castView(view, R.id.date, "field 'mTextDate'");
    view = finder.findRequiredView(source, R.id.tags, "field 'mTagsUI'");
    target.mTagsUI = finder.castView(view, R.id.tags, "field 'mTagsUI'");
  }

  @Override
  public void unbind(T target) {
    // References are dropped so the item views can be released; the fields are valid again only
    // after another bind.
    target.mImageView = null;
    target.mTextTitle = null;
    target.mTextBody = null;
    target.mTextDate = null;
    target.mTagsUI = null;
  }
}
