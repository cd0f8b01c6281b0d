/*
 * The view operations a map presenter calls: drawing and clearing markers, adding clustered point
 * shapes, zooming to a box, hiding the bottom sheet, and showing messages or errors from string
 * resources.
 */
package com.solrivio.geoworld.model.geo;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

/**
 * The map as its presenter sees it.
 */
public interface MapScreen {
    MarkerDataFactoryBase getDataSource();

    void redraw();

    void clearMarkers();

    void addClusterItem(SelectablePointShape shape, MarkerData data);

    /**
     * Returns a handle that can later remove or select the marker.
     */
    MarkerHandleBase addMarker(MarkerData data);

    void zoomToBounds(GeoLatLngBounds bounds);

    void hideBottomSheet(@Nullable AnimationEndAction onAnimEnd);

    void showMessage(@StringRes int strResource);

    void showFormattedMessage(@StringRes int strResource, Object[] args);

    void showError(@StringRes int strResource);
}
