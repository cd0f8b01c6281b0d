package com.solrivio.geoworld.fragments;

import android.Manifest;
import android.os.Bundle;
import android.support.design.widget.Snackbar;

import butterknife.Bind;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.util.PermissionDeniedDialogFragment;
import com.google.android.gms.maps.MapView;

import permissions.dispatcher.PermissionUtils;

/**
 * Base for fragments whose layout holds a MapView bound by ButterKnife. mMapView is null before
 * binding and after unbind, so every lifecycle hook checks it.
 */
public abstract class BaseMapFragment extends com.trello.rxlifecycle.components.support.RxFragment {

  @Bind(R.id.map_view)
  MapView mMapView;

  /**
   * Set when the location permissions were not granted; the permission denied dialog is shown
   * on the next resume.
   */
  private boolean permissionDenied = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (mMapView != null) {
      mMapView.onCreate(savedInstanceState);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mMapView != null) {
      mMapView.onResume();
    }
    // The denied dialog is shown here rather than in the permission callback. The flag is cleared
    // right after so the dialog appears once per denial.
    if (permissionDenied) {
      // Permission was not granted, display error dialog.
      showLocationPermissionDialog();
      permissionDenied = false;
    }
  }

  @Override
  public void onPause() {
    // The map view is called before super.onPause() and super.onDestroy(), but after super in the
    // other hooks.
    if (mMapView != null) {
      mMapView.onPause();
    }
    super.onPause();
  }

  @Override
  public void onDestroy() {
    if (mMapView != null) {
      mMapView.onDestroy();
    }
    super.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (mMapView != null) {
      mMapView.onSaveInstanceState(outState);
    }
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    if (mMapView != null) {
      mMapView.onLowMemory();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    MapPermissions.onPermissionsResult(this, requestCode, grantResults);
    // Both coarse and fine location must be held. Missing either one sets the flag.
    if (!PermissionUtils.hasSelfPermissions(getActivity(), new String[] {
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    })) {
      // The flag is used in onResume() to show the permission denied dialog when
      // the fragment resumes.
      permissionDenied = true;
    }
  }

  /**
   * Enables the My Location layer through the permission check in MapPermissions.
   */
  public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
    MapPermissions.requestLocation(this, googleMap);
  }

  /**
   * Enables the My Location layer.
   */
  @SuppressWarnings("MissingPermission")
  public void enableMyLocation(com.google.android.gms.maps.GoogleMap googleMap) {
    googleMap.setMyLocationEnabled(true);
  }

  void showLocationPermissionDialog() {
    // Shows the permission denied dialog and refreshes the location button.
    PermissionDeniedDialogFragment.newInstance(true)
        .show(getFragmentManager(), "dialog");
    updateLocationButton();
  }

  void showPermissionSnackbar() {
    // Tells the user that the permission can still be granted in the settings.
    Snackbar.make(getView(), "You can still grant permission in the settings", Snackbar.LENGTH_SHORT).show();
  }

  protected abstract void updateLocationButton();

}
