/*
 * ButterKnife binder for PurchaseListFragment that looks up the required android.R.id.list view,
 * casts it into mRecyclerView on bind, and sets that field to null on unbind.
 */
package com.solrivio.geoworld.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class PurchaseListFragment$$ViewBinder<T extends com.solrivio.geoworld.fragments.PurchaseListFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, android.R.id.list, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
