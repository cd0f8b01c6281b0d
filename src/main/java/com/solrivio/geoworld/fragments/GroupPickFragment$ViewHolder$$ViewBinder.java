/*
 * Binds icon, title and indeterm_radio into ViewHolder as optional views, so a row layout that
 * lacks one of them leaves that field null instead of failing. This is why ViewHolder checks
 * mRadio for null before using it. unbind nulls all three fields.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.solrivio.geocoord.R;

public class GroupPickFragment$ViewHolder$$ViewBinder<T extends GroupPickFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.icon, null);
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findOptionalView(source, R.id.title, null);
    target.mTextTitle = finder.castView(view, R.id.title, "field 'mTextTitle'");
    view = finder.findOptionalView(source, R.id.indeterm_radio, null);
    target.mRadio = finder.castView(view, R.id.indeterm_radio, "field 'mRadio'");
  }

  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mTextTitle = null;
    target.mRadio = null;
  }
}
