/*
 * Binds the six views of one album-entry row: bind finds each required view in the row by id and
 * casts it into the holder's field, and unbind nulls those same six fields. A missing id or a
 * mismatched view type makes bind fail, with the field named in the message.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.solrivio.geocoord.R;

public class AlbumEntriesFragment$ViewHolder$$ViewBinder<T extends com.solrivio.geoworld.fragments.AlbumEntriesFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup-then-cast pair repeats once per field; the quoted string is used only in the
    // error text.
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTextTitle'");
    target.mTextTitle = finder.castView(view, R.id.title, "field 'mTextTitle'");
    view = finder.findRequiredView(source, R.id.description, "field 'mTextBody'");
    target.mTextBody = finder.castView(view, R.id.description, "field 'mTextBody'");
    view = finder.findRequiredView(source, R.id.date, "field 'mTextDate'");
    target.mTextDate = finder.castView(view, R.id.date, "field 'mTextDate'");
    view = finder.findRequiredView(source, R.id.count, "field 'mTextCount'");
    target.mTextCount = finder.castView(view, R.id.count, "field 'mTextCount'");
    view = finder.findRequiredView(source, R.id.tags, "field 'mTagsUI'");
    target.mTagsUI = finder.castView(view, R.id.tags, "field 'mTagsUI'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the set of fields that bind filled.
    target.mImageView = null;
    target.mTextTitle = null;
    target.mTextBody = null;
    target.mTextDate = null;
    target.mTextCount = null;
    target.mTagsUI = null;
  }
}
