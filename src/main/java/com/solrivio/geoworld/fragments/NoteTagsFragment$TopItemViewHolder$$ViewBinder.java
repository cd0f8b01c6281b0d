/*
 * Fills a TopItemViewHolder's icon and title fields from its item view and clears them on unbind;
 * both ids must exist in the row layout, or binding fails with an error naming the quoted field.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.solrivio.geocoord.R;

public class NoteTagsFragment$TopItemViewHolder$$ViewBinder<T extends NoteTagsFragment.TopItemViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.title, "field 'mTextView'");
  }

  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mTextView = null;
  }
}
