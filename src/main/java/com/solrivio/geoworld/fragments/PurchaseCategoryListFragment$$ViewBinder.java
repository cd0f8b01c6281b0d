/*
 * ButterKnife binder for PurchaseCategoryListFragment: bind finds the required list view in the
 * source and stores it in mRecyclerView, and unbind sets that field back to null.
 */
package com.solrivio.geoworld.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class PurchaseCategoryListFragment$$ViewBinder<T extends com.solrivio.geoworld.fragments.PurchaseCategoryListFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if android.R.id.list is absent; the description names the field in
    // that error.
    view = finder.findRequiredView(source, android.R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, android.R.id.list, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
