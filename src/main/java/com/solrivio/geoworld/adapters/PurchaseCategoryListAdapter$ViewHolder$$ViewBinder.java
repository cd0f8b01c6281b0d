/*
 * Fills a PurchaseCategoryListAdapter.ViewHolder's icon, title and description fields from views
 * in its item view, and clears them again on unbind.
 */
package com.solrivio.geoworld.adapters;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solrivio.geocoord.R;

// CHECKSTYLE:OFF
public class PurchaseCategoryListAdapter$ViewHolder$$ViewBinder<T extends PurchaseCategoryListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, and castView
    // does the same when the view has the wrong type; both run for each field before it is
    // assigned.
    view = finder.findRequiredView(source, android.R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, android.R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTxtTitle'");
    target.mTxtTitle = finder.castView(view, R.id.text_title, "field 'mTxtTitle'");
    view = finder.findRequiredView(source, R.id.text_desc, "field 'mTxtDesc'");
    target.mTxtDesc = finder.castView(view, R.id.text_desc, "field 'mTxtDesc'");
  }

  @Override
  public void unbind(T target) {
    // unbind drops all three view references so the holder no longer keeps them.
    target.mIcon = null;
    target.mTxtTitle = null;
    target.mTxtDesc = null;
  }
}
