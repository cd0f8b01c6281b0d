/*
 * Requests coarse and fine location for a map fragment and routes the outcome. If both are already
 * held, my-location is enabled at once. Otherwise the fragment and map are kept in a static
 * pending callback and the request goes out with code 1. onPermissionsResult must be called with
 * the fragment's result. It grants the pending callback when all permissions are granted,
 * otherwise shows either a snackbar or an explanation dialog, and then drops the pending callback.
 */
package com.solrivio.geoworld.fragments;

import android.Manifest;

import com.google.android.gms.maps.GoogleMap;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MapPermissions {

     static final String[] locationPermissions={
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    };


    static void requestLocation(BaseMapFragment fragment, GoogleMap map) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(),locationPermissions)){
            fragment.enableMyLocation(map);
        }
        else {
            // Held until the result arrives, replacing any earlier pending request.
            pendingCallback = new WeakMapPermissionCallback(fragment,map);
            fragment.requestPermissions(locationPermissions, 1);
        }
    }

    static void onPermissionsResult(BaseMapFragment fragment, int requestCode, int[] grantResults){
        switch (requestCode) {
            case 1:
                // Below target SDK 23 the grant array is not consulted. The permissions are
                // checked again directly, and if they are missing the dialog is shown.
                if ((PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < 23) && !
                        PermissionUtils.hasSelfPermissions(fragment.getActivity(),locationPermissions) ){
                    fragment.showLocationPermissionDialog();
                }
                else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        if (pendingCallback != null){
                            pendingCallback.grant();
                        }
                    } else {
                        // When denied and the system will not show a rationale, as after the user
                        // has chosen not to be asked again, the snackbar is shown; otherwise the
                        // dialog is shown.
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), locationPermissions)) {
                            fragment.showPermissionSnackbar();
                        }
                        else {
                            fragment.showLocationPermissionDialog();
                        }
                    }
                    pendingCallback = null;
                }
                break;
        }
    }

    /**
     * Static, so it outlives any one fragment instance; WeakMapPermissionCallback holds the
     * fragment only weakly.
     */
    private static GrantableRequest pendingCallback;

}
