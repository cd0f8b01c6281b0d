// Stand-in for com.google.android.gms.maps.GoogleMap (Google Play services Maps SDK, not served here).
// Renders nothing and is never tapped: it keeps the markers and the camera that the app hands it, so that the
// app's results can be read.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0));
    private LatLngBounds cameraBounds;
    private boolean myLocationEnabled;
    private OnCameraChangeListener cameraChangeListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only recorded in this stub; the real map needs a location permission and throws
     * SecurityException without one.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Ignored here, as are the info window adapter and the click listeners below; the real map
     * applies them.
     */
    public void setPadding(int left, int top, int right, int bottom) {
    }

    /**
     * Jumps at once to the center of the bounds and calls the camera listener before returning;
     * the real map animates and reports the change later.
     */
    public void animateCamera(CameraUpdate update) {
        cameraBounds = update.bounds;
        cameraPosition = new CameraPosition(update.bounds.getCenter());
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    /** Markers on the map, for reading what the app put there. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** The bounds of the last camera update made from bounds, or null. */
    public LatLngBounds getCameraBounds() {
        return cameraBounds;
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public boolean showInfoWindow(Marker marker) {
        if (!markers.contains(marker)) {
            return false;
        }
        for (Marker m : markers) {
            if (m != marker) {
                m.hideInfoWindow();
            }
        }
        return true;
    }
}
