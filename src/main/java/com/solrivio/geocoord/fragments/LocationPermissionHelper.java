/*
 * Runs the UTM-from-location action of SrsListFragment through the runtime location permission
 * flow. requestLocationPermission takes one of three paths: it calls selectUtmFromLocation at once
 * when both permissions are held, shows a rationale whose callback requests them later, or
 * requests them directly. The answer returns through the fragment's onRequestPermissionsResult
 * into handlePermissionResult, matched by the shared request code.
 */
package com.solrivio.geocoord.fragments;

import android.content.Context;

final class LocationPermissionHelper {
	// Location permission request code
	static final int PERMISSION_LOCATION_REQUEST_CODE = 6;

	/**
	 * hasSelfPermissions and verifyPermissions apply to both entries, so coarse and fine location
	 * must both be granted.
	 */
	static final String[] PERMISSIONS_LOCATION = {
			"android.permission.ACCESS_COARSE_LOCATION",
			"android.permission.ACCESS_FINE_LOCATION"
	};

	static void requestLocationPermission(SrsListFragment fragment) {
		if (permissions.dispatcher.PermissionUtils.hasSelfPermissions((Context) fragment.getActivity(), PERMISSIONS_LOCATION)) {
			fragment.selectUtmFromLocation();
		} else if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), PERMISSIONS_LOCATION)) {
			fragment.showLocationRationale(new LocationRationaleCallback(fragment));
		} else {
			fragment.requestPermissions(PERMISSIONS_LOCATION, PERMISSION_LOCATION_REQUEST_CODE);
		}
	}

	static void handlePermissionResult(SrsListFragment fragment, int requestCode, int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_LOCATION_REQUEST_CODE:
				// When the target SDK is below 23 and a permission is missing, the denial message
				// is shown without looking at grantResults. In every other case the grant results
				// decide.
				if (permissions.dispatcher.PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < 23 &&
						!permissions.dispatcher.PermissionUtils.hasSelfPermissions((Context) fragment.getActivity(), PERMISSIONS_LOCATION)) {
					fragment.showLocationPermissionDenied();
				} else {
					// Check if the permissions have been granted
					if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
						fragment.selectUtmFromLocation();
					} else {
						// If the rationale no longer shows, the user has chosen not to be asked
						// again, and the fragment's onLocationPermissionDenied handles it.
						// Otherwise a plain denial shows the message.
						if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), PERMISSIONS_LOCATION)) {
							// Permission was denied and the user does not want to see a Rationale again
							fragment.onLocationPermissionDenied();
						} else {
							fragment.showLocationPermissionDenied();
						}
					}
				}
				break;
			default:
				break;
		}
	}
}
