/*
 * Extends the GeoMapFragment binder: the parent's bindings run first, then the bottom FAB is found
 * and its debounced clicks are cast to FloatingActionButton and passed to the fragment's onClick.
 * unbind only delegates, since this binder stores no fields of its own.
 */
package com.solrivio.geoworld.fragments;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife.Finder;

import com.solrivio.geocoord.R;

public class WfsExperimentFragment$$ViewBinder<T extends com.solrivio.geoworld.fragments.WfsExperimentFragment> extends com.solrivio.geoworld.fragments.GeoMapFragment$$ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_fab_bottom, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0) {
          // castParam checks the clicked view's type and names doClick and onClick in its error if
          // the cast fails.
          target.onClick((FloatingActionButton) finder.castParam(p0, "doClick", 0, "onClick", 0));
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

  }
}
