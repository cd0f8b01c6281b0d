/*
 * Binds PurchaseDetailFragment's name, price and description text views and its buy button from
 * the source, and sends buy clicks through a debouncing listener to the fragment's onClick. unbind
 * sets the four fields to null; the click listener stays on the view.
 */
package com.solrivio.geoworld.fragments;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solrivio.geocoord.R;

public class PurchaseDetailFragment$$ViewBinder<T extends com.solrivio.geoworld.fragments.PurchaseDetailFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_name, "field 'mTextName'");
    target.mTextName = finder.castView(view, R.id.text_name, "field 'mTextName'");
    view = finder.findRequiredView(source, R.id.text_price, "field 'mTextPrice'");
    target.mTextPrice = finder.castView(view, R.id.text_price, "field 'mTextPrice'");
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'mBtnBuy' and method 'onClick'");
    target.mBtnBuy = finder.castView(view, R.id.btn_buy, "field 'mBtnBuy'");
    // DebouncingOnClickListener ignores clicks that follow too closely, so a quick double tap
    // calls onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.text_desc, "field 'mTextDesc'");
    target.mTextDesc = finder.castView(view, R.id.text_desc, "field 'mTextDesc'");
  }

  @Override
  public void unbind(T target) {
    target.mTextName = null;
    target.mTextPrice = null;
    target.mBtnBuy = null;
    target.mTextDesc = null;
  }
}
