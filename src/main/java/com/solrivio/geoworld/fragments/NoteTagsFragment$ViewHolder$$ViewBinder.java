/*
 * Fills a ViewHolder's title and checkbox fields from its row view using optional lookups, so a
 * row layout lacking either id leaves that field null; ViewHolder.onClick tolerates a null
 * checkbox.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.solrivio.geocoord.R;

public class NoteTagsFragment$ViewHolder$$ViewBinder<T extends NoteTagsFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.title, null);
    target.mTextView = finder.castView(view, R.id.title, "field 'mTextView'");
    view = finder.findOptionalView(source, R.id.indeterm_check, null);
    target.mCheckBox = finder.castView(view, R.id.indeterm_check, "field 'mCheckBox'");
  }

  @Override public void unbind(T target) {
    target.mTextView = null;
    target.mCheckBox = null;
  }
}
