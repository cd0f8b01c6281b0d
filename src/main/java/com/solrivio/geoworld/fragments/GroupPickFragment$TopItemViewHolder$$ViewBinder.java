/*
 * Binds the single edit_title view of TopItemViewHolder as a required view, so a row layout
 * without it fails at bind time; unbind clears the field again.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.solrivio.geocoord.R;

public class GroupPickFragment$TopItemViewHolder$$ViewBinder<T extends GroupPickFragment.TopItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_title, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edit_title, "field 'mEditText'");
  }

  @Override public void unbind(T target) {
    target.mEditText = null;
  }
}
