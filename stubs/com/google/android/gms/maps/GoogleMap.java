// Stand-in for com.google.android.gms.maps.GoogleMap (Google Play services Maps SDK, not served here).
// Renders nothing: it keeps the markers, camera, padding and listeners that the app hands it, so that the
// app's results can be read, and passes taps (perform*Click) to the app's listeners as the real map does.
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
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2f);
    private LatLngBounds cameraBounds;
    private boolean myLocationEnabled;
    private int[] padding = new int[4];
    private int nextId;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindowView;
    private OnCameraChangeListener cameraChangeListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "m" + (nextId++), options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding = new int[] {left, top, right, bottom};
    }

    public void moveCamera(CameraUpdate update) {
        cameraBounds = update.bounds;
        cameraPosition = update.position != null ? update.position
                : new CameraPosition(update.bounds.getCenter(), cameraPosition.zoom, 0f, 0f);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** Markers on the map, for reading what the app put there. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** The bounds of the last camera update made from bounds, or null. */
    public LatLngBounds getCameraBounds() {
        return cameraBounds;
    }

    public int[] getPadding() {
        return padding.clone();
    }

    /** The view that the info window adapter made for the marker whose info window is open. */
    public View getInfoWindowView() {
        return infoWindowView;
    }

    /** A tap on a marker: the listener first; unless it consumes the tap, the info window opens. */
    public void performMarkerClick(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    /** A tap on the open info window of a marker. */
    public void performInfoWindowClick(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /** A tap on the map away from markers. */
    public void performMapClick(LatLng latLng) {
        for (Marker m : markers) {
            m.hideInfoWindow();
        }
        infoWindowView = null;
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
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
        View view = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (view == null && infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoContents(marker);
        }
        infoWindowView = view;
        return true;
    }
}
