/*
 * Binds a PurchaseListAdapter.ViewHolder's card container, title, description and lock icon fields
 * to views in its item view, and clears them on unbind; ButterKnife.bind in that holder's
 * constructor resolves to this binder.
 */
package com.solrivio.geoworld.adapters;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solrivio.geocoord.R;

// CHECKSTYLE:OFF
public class PurchaseListAdapter$ViewHolder$$ViewBinder<T extends PurchaseListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each field needs its view present and of the field's type, or ButterKnife fails with the
    // quoted field description, so mIconLock is never left null after bind.
    view = finder.findRequiredView(source, R.id.card_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.card_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTxtTitle'");
    target.mTxtTitle = finder.castView(view, R.id.text_title, "field 'mTxtTitle'");
    view = finder.findRequiredView(source, R.id.text_desc, "field 'mTxtDesc'");
    target.mTxtDesc = finder.castView(view, R.id.text_desc, "field 'mTxtDesc'");
    view = finder.findRequiredView(source, R.id.icon_lock, "field 'mIconLock'");
    target.mIconLock = finder.castView(view, R.id.icon_lock, "field 'mIconLock'");
  }

  @Override
  public void unbind(T target) {
    // After unbind nulls all four references, calling the holder's bind would fail on mTxtTitle.
    target.mContainer = null;
    target.mTxtTitle = null;
    target.mTxtDesc = null;
    target.mIconLock = null;
  }
}
