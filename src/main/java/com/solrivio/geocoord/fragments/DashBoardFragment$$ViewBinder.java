/*
 * Wires the ten tile views of the dashboard layout to listeners that hold the fragment, once
 * ButterKnife.bind runs on its inflated view. Each tile is looked up by id, and the quoted method
 * name is the text the lookup error names when that view is missing.
 */
package com.solrivio.geocoord.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.solrivio.geocoord.R;

/**
 * Binds each dashboard tile to its debounced click listener.
 */
public class DashBoardFragment$$ViewBinder<T extends DashBoardFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root passed to ButterKnife.bind, and finder searches for the tiles
   * within it.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so every tile id must exist in
    // fragment_dashboard or binding fails when the view is created.
    view = finder.findRequiredView(source, R.id.btn_point_transform, "method 'onPointTransformClicked'");
    // Each listener gets this binder and the target fragment, and the same view variable is then
    // reused for the next tile.
    view.setOnClickListener(new PointTransformClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_gps_transform, "method 'onGpsTransformClicked'");
    view.setOnClickListener(new GpsTransformClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_file_transform, "method 'onFileTransformClicked'");
    view.setOnClickListener(new FileTransformClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_map, "method 'onMapClicked'");
    view.setOnClickListener(new MapClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_srs, "method 'onSrsClicked'");
    view.setOnClickListener(new SrsClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_datums, "method 'onDatumsClicked'");
    view.setOnClickListener(new DatumsClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_ellipsoids, "method 'onEllipsoidsClicked'");
    view.setOnClickListener(new EllipsoidsClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_projections, "method 'onProjectionsClicked'");
    view.setOnClickListener(new ProjectionsClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_datum_grids, "method 'onDatumGridsClicked'");
    view.setOnClickListener(new DatumGridsClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_geoid_grids, "method 'onGeoidGridsClicked'");
    view.setOnClickListener(new GeoidGridsClickListener(this, target));
  }

  @Override public void unbind(T target) {
  }
}
