/*
 * Answers a pending location permission rationale while holding the fragment only weakly, so the
 * pending request does not keep it alive. proceed asks for LOCATION_PERMISSIONS with request code
 * 2, and cancel shows the permission hint. Both do nothing once the fragment has been collected.
 */
package com.solrivio.geocoord.fragments;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

final class WeakPermissionCallback implements PermissionRequest {
    private final WeakReference<TransformFragmentMVVM> fragmentRef;

    WeakPermissionCallback(TransformFragmentMVVM fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void proceed() {
        TransformFragmentMVVM fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.requestPermissions(TransformLocationPermissionHelper.LOCATION_PERMISSIONS,
                    2);
        }
    }

    @Override
    public void cancel() {
        TransformFragmentMVVM fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.showLocationPermissionHint();
        }
    }
}
