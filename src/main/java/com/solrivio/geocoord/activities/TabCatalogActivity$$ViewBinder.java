/*
 * Fills the tab layout and pager fields of a TabCatalogActivity from its views, and empties them
 * again in unbind.
 */
package com.solrivio.geocoord.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.solrivio.geocoord.R;

/**
 * findRequiredView throws when a view id is absent from the layout. The error message names the
 * field it was meant for.
 */
public class TabCatalogActivity$$ViewBinder<T extends TabCatalogActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup finds the view by id in source and casts it to the field's type before storing it.
   * The tabs id comes from the platform's R and the pager id from the app's R.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, android.R.id.tabs, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
  }

  /**
   * Clears both references so the views are no longer held through the target.
   */
  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
