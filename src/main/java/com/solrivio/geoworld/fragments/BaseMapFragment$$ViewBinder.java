/*
 * Binds the fragment's required map view by its id, which must be present in the source, and
 * clears that reference on unbind so the fragment keeps no released view.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solrivio.geocoord.R;

public class BaseMapFragment$$ViewBinder<T extends BaseMapFragment>
    implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_view, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map_view, "field 'mMapView'");
  }

  @Override
  public void unbind(T target) {
    target.mMapView = null;
  }
}
