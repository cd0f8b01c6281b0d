/*
 * Answers the location rationale dialog. proceed sends the permission request again with the
 * helper's shared code, and cancel shows the denial message. The fragment is held through a weak
 * reference, so each call does nothing once the fragment has been collected.
 */
package com.solrivio.geocoord.fragments;

import java.lang.ref.WeakReference;

final class LocationRationaleCallback implements permissions.dispatcher.PermissionRequest {
	private final WeakReference<SrsListFragment> fragmentRef;

	LocationRationaleCallback(SrsListFragment fragment) {
		this.fragmentRef = new WeakReference<>(fragment);
	}

	@Override
	public void proceed() {
		SrsListFragment fragment = fragmentRef.get();
		if (fragment != null) {
			fragment.requestPermissions(LocationPermissionHelper.PERMISSIONS_LOCATION,
					LocationPermissionHelper.PERMISSION_LOCATION_REQUEST_CODE);
		}
	}

	@Override
	public void cancel() {
		SrsListFragment fragment = fragmentRef.get();
		if (fragment != null) {
			fragment.showLocationPermissionDenied();
		}
	}
}
